package common.text;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;

public class StringUtils {

    public static View inflateView(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return app.util.StringUtils.inflate(parent, layoutRes, root, attachToRoot);
    }

    // Adds one request map {key: value} to the list.
    public static void addPair(String key, String value, ArrayList<HashMap<String, String>> list) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        list.add(map);
    }

    // Logs the reply under tag and returns returnValue as text ("null" when there was no reply, as
    // the other callers of the HTTP client turn it).
    public static String logResponse(String label, String response, String tag, String extra, String returnValue) {
        Log.d(tag, label + response + extra);
        return String.valueOf(returnValue);
    }

    public static void logMessage(String label, String message, PrintStream out) {
        out.println(label + message);
    }

    public static String buildMessage(String text) {
        return text;
    }

    public static void logException(Exception e, String message, PrintStream out) {
        out.println(message + e.getMessage());
    }
}
