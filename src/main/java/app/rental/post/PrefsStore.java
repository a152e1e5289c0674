/*
 * Extends app.util.PrefsStore with string and int reads and writes on the private VEEDU_APP
 * preferences file, reopening it on every call and leaving the last handle in prefs and editor. A
 * missing key reads as "" or 0, the same as a stored empty string or zero.
 */
package app.rental.post;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore extends app.util.PrefsStore {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public void putStringPref(Context context, String key, String value) {
        prefs = context.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }

    public void putIntPref(Context context, String key, int value) {
        prefs = context.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public String getStringPref(Context context, String key) {
        prefs = context.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
        String value = prefs.getString(key, "");
        return value;
    }

    public int getIntPref(Context context, String key) {
        prefs = context.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
        int value = prefs.getInt(key, 0);
        return value;
    }
}
