/*
 * Wrapper around one private SharedPreferences file that reads and writes single int or String
 * values, fetching the file from the given Context on each call.
 */
package app.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All reads and writes use the private preferences file "VEEDU_APP". Each call overwrites
 * prefers_obj and editor_obj, so those fields only hold whatever the last call used.
 */
public class PrefsHelper extends app.util.PrefsStore {
    public SharedPreferences.Editor editor_obj;
    public SharedPreferences prefers_obj;

    /**
     * A missing key reads back as 0, the same as a stored 0. A key stored with another type throws
     * ClassCastException from SharedPreferences.
     */
    public int getInt(Context context, String preferenceName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
        this.prefers_obj = sharedPreferences;
        return sharedPreferences.getInt(preferenceName, 0);
    }

    public String getString(Context context, String preferenceName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
        this.prefers_obj = sharedPreferences;
        // A missing key and a stored empty string read back the same.
        return sharedPreferences.getString(preferenceName, "");
    }

    public void putInt(Context context, String preferenceName, int head) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
        this.prefers_obj = sharedPreferences;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        this.editor_obj = edit;
        edit.putInt(preferenceName, head);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getInt sees the new value, but a failed write is not reported.
        this.editor_obj.apply();
    }

    public void putString(Context context, String preferenceName, String head) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
        this.prefers_obj = sharedPreferences;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        this.editor_obj = edit;
        edit.putString(preferenceName, head);
        this.editor_obj.apply();
    }
}
