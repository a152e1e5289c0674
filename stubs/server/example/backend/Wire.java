// Stand-in for the app's backend (the *.example hosts), which can't be had: the wire side of BackendServer — request bodies (form, JSON, multipart) in, placeholder PNGs and HTML escaping out.
package example.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONObject;

final class Wire {
    /** Largest request body read; bigger ones are refused (bounded read loop). */
    static final int MAX_BODY = 32 * 1024 * 1024;

    private Wire() {
    }

    /** One uploaded file part. */
    static final class FilePart {
        final String field, fileName, type;
        final byte[] data;

        FilePart(String field, String fileName, String type, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }
    }

    /** A parsed request: method, path, host and the fields of query string and body together. */
    static final class Request {
        String method = "GET", path = "/", host = "";
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<FilePart> files = new ArrayList<>();

        String get(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return fields.containsKey(key);
        }

        List<FilePart> files(String field) {
            List<FilePart> out = new ArrayList<>();
            for (FilePart f : files) if (f.field.equals(field)) out.add(f);
            return out;
        }

        /** A field sent twice keeps the non-empty value (the add_service forms may send edit_id twice). */
        void put(String key, String value) {
            String old = fields.get(key);
            if (old == null || !value.isEmpty()) fields.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) throw new IOException("request body too large");
        }
        return out.toByteArray();
    }

    /** Fills the request's fields from the body, chosen by Content-Type (JSON also when the body looks like JSON). */
    static void parseBody(Request r, String contentType, byte[] body) throws Exception {
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            parseMultipart(r, contentType, body);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        String trimmed = text.trim();
        if (ct.contains("json") || trimmed.startsWith("{")) {
            if (trimmed.isEmpty()) return;
            JSONObject o = new JSONObject(trimmed);
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                r.put(k, String.valueOf(o.get(k)));
            }
        } else {
            parseForm(r, text);
        }
    }

    static void parseForm(Request r, String text) throws Exception {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static void parseMultipart(Request r, String contentType, byte[] body) throws IOException {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null || boundary.isEmpty()) throw new IOException("multipart without boundary");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        int parts = 0;
        while (pos >= 0 && parts++ < 1000) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) {
                pos = next;
                continue;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            byte[] data = new byte[Math.max(0, end - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerParam(head, "name"), fileName = headerParam(head, "filename"), type = "";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) type = line.substring(13).trim();
            }
            if (name != null) {
                if (fileName != null) {
                    r.files.add(new FilePart(name, fileName, type, data));
                } else {
                    String v = new String(data, StandardCharsets.UTF_8);
                    // The app's uploader ends the body with an extra CRLF before the closing line.
                    if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
                    r.put(name, v);
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String param) {
        String lower = head.toLowerCase(Locale.ROOT);
        int i = -1;
        String key = param + "=\"";
        int from = 0;
        while ((i = lower.indexOf(key, from)) >= 0) {
            // "name=" must not be the tail of "filename=".
            if (i == 0 || !Character.isLetter(lower.charAt(i - 1))) break;
            from = i + 1;
        }
        if (i < 0) return null;
        int s = i + key.length(), e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') return i + 2;
        return i;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String html(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** A small solid-colour PNG (24x24) whose colour follows the name, so each placeholder differs. */
    static byte[] png(String name) {
        int w = 24, h = 24, rgb = name.hashCode() | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }
}
