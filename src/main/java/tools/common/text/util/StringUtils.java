package tools.common.text.util;

import android.widget.EditText;

import java.io.PrintStream;

public class StringUtils {

    // Appends the field's text to builder.
    public static void appendText(EditText field, StringBuilder builder) {
        builder.append(field.getText().toString());
    }

    // Appends the field's text and returns all text gathered so far.
    public static String appendTextAndGet(EditText field, StringBuilder builder) {
        appendText(field, builder);
        return builder.toString();
    }

    public static int textLength(EditText field) {
        return field.getText().toString().length();
    }

    public static void logException(String message, Exception e, PrintStream out) {
        out.println(message + e.getMessage());
    }
}
