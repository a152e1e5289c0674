package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    private static final String APP_PREFS = "VEEDU_APP";

    public void setIntPref(Context context, String key, int value) {
        // Every accessor reopens the same private file, so all keys share one namespace.
        sharedPreferences = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // apply() writes in the background and does not report failure.
        editor.apply();
    }

    public int getIntPref(Context context, String key) {
        sharedPreferences = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        // A missing key reads as 0, the same as a stored 0.
        return sharedPreferences.getInt(key, 0);
    }

    public void setStringPref(Context context, String key, String value) {
        sharedPreferences = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getStringPref(Context context, String key) {
        sharedPreferences = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        // A missing key reads as an empty string, never null.
        return sharedPreferences.getString(key, "");
    }
}
