/*
 * Handles the storage-permission prompt's button. When the stored "permission" pref equals 2, it
 * opens this app's system settings page. Otherwise it requests WRITE_EXTERNAL_STORAGE, and the
 * result arrives in the activity's onRequestPermissionsResult with request code 153. The dialog is
 * dismissed in both cases.
 */
package app.upload;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import brinoria.home.services.lib.vanigam.ActivityVanigamAdd;

public class PermissionClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ActivityVanigamAdd activity;

    public PermissionClickListener(ActivityVanigamAdd activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (activity.prefs.getInt(activity, "permission") == 2) {
            Intent i = new Intent();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" uri naming this app tells the settings screen which app's details to
            // show.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            i.setData(uri);
            activity.startActivity(i);
        } else
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
        dialog.dismiss();
    }
}
