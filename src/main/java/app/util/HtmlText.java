package app.util;

/**
 * Turns text typed for the Bamini Tamil font (ASCII keys drawn as Tamil letters) into Unicode
 * Tamil, so it reads right outside the page that loads that font. mode 0 is the only one used.
 * Keys without a Tamil letter are kept as they are.
 */
public class HtmlText {

    // Bamini key, then the Tamil letter it draws.
    private static final String KEYS = "mM,<cCvVIxX/" + "fqrQlzjegkauytoswd" + "FRLZJEGKAUYTOSWD" + "hpPniN;bB$";
    private static final String[] TAMIL = {
            "அ", "ஆ", "இ", "ஈ", "உ", "ஊ", "எ", "ஏ", "ஐ", "ஒ", "ஓ", "ஃ",
            "க", "ங", "ச", "ஞ", "ட", "ண", "த", "ந", "ப", "ம", "ய", "ர", "ல", "வ", "ழ", "ள", "ற", "ன",
            "கு", "சு", "டு", "ணு", "து", "நு", "பு", "மு", "யு", "ரு", "லு", "வு", "ழு", "ளு", "று", "னு",
            "ா", "ி", "ீ", "ெ", "ை", "ே", "்", "டி", "டீ", "கூ"};

    public static String convert(int mode, String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int k = KEYS.indexOf(c);
            int last = out.length() - 1;
            if (c == '+' && last >= 0 && out.charAt(last) == '\u0bc1') {
                out.setCharAt(last, '\u0bc2'); // the long-u tail
            } else if (k >= 0) {
                out.append(TAMIL[k]);
            } else {
                out.append(c);
            }
        }
        // Signs typed before their consonant (ெ ே ை) go after it; with ா or ள they join into ொ ோ ௌ.
        for (int i = 0; i + 1 < out.length(); i++) {
            char sign = out.charAt(i), next = out.charAt(i + 1);
            if ((sign == '\u0bc6' || sign == '\u0bc7' || sign == '\u0bc8') && next >= '\u0b95' && next <= '\u0bb9') {
                out.setCharAt(i, next);
                out.setCharAt(i + 1, sign);
                if (sign != '\u0bc8' && i + 2 < out.length()) {
                    char after = out.charAt(i + 2);
                    if (after == '\u0bbe') {
                        out.replace(i + 1, i + 3, sign == '\u0bc6' ? "\u0bca" : "\u0bcb");
                    } else if (after == '\u0bb3' && sign == '\u0bc6'
                            && (i + 3 >= out.length() || out.charAt(i + 3) < '\u0bbe' || out.charAt(i + 3) > '\u0bcd')) {
                        out.replace(i + 1, i + 3, "\u0bcc");
                    }
                }
                i++;
            }
        }
        return out.toString().replace("ஒள", "ஔ");
    }

    public static String format(int mode, String text) {
        return convert(mode, text);
    }
}
