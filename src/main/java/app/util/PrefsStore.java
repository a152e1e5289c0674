/*
 * Reads and writes int and string values in one private SharedPreferences file, which every call
 * opens again through the Context it is given. Each setter writes one key and applies it, and the
 * getters return 0 or an empty string for a missing key. The later methods are aliases over the
 * same four calls, plus remove.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    /**
     * These hold only the instance and editor from the latest call; every method reopens the file,
     * so nothing depends on their earlier values.
     */
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    private static final String APP_PREFS = "VEEDU_APP";

    public void setIntPref(Context context, String key, int value) {
        sharedPreferences = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply();
    }

    public int getIntPref(Context context, String key) {
        sharedPreferences = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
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
        return sharedPreferences.getString(key, "");
    }

    // The same store under the other names its callers use.
    public int getInt(Context context, String key) { return getIntPref(context, key); }
    public void putInt(Context context, String key, int value) { setIntPref(context, key, value); }
    public String getString(Context context, String key) { return getStringPref(context, key); }
    public void putString(Context context, String key, String value) { setStringPref(context, key, value); }
    public String getPreference(Context context, String key) { return getString(context, key); }
    public void setPreference(Context context, String key, String value) { putString(context, key, value); }
    public void setPreferenceInt(Context context, String key, int value) { putInt(context, key, value); }
    public void put(Context context, String key, String value) { putString(context, key, value); }

    /**
     * Removing a key that is not stored leaves the file as it was.
     */
    public void remove(Context context, String key) {
        sharedPreferences = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
