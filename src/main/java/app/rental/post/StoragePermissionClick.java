/*
 * Click handler for a storage permission dialog: it either opens this app's system settings page
 * or asks for WRITE_EXTERNAL_STORAGE again, then dismisses the dialog.
 */
package app.rental.post;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import brinoria.tamil.veedu.house.construction.rental.Post_Activity;

public class StoragePermissionClick implements View.OnClickListener {
    public final Post_Activity activity;
    public final Dialog dialog;

    public StoragePermissionClick(Post_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A stored permission value of 2 goes to the app details screen; any other value makes a
        // runtime request whose answer arrives with request code 153.
        if (Post_Activity.preferences.getIntPref(activity, "permission") == 2) {

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);

        } else {
            activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 153);
        }
        dialog.dismiss();
    }
}
