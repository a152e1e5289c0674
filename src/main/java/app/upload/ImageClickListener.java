/*
 * Handles a tap on an image slot. It first stores the slot's position in the activity's
 * imageCounter. It then either calls cropImage directly or, when storage write permission is
 * missing, shows a permission dialog whose OK button is wired to PermissionClickListener.
 */
package app.upload;

import android.os.Build;

import brinoria.home.services.lib.vanigam.ActivityVanigamAdd;
import brinoria.tamil.veedu.house.construction.R;

public class ImageClickListener implements android.view.View.OnClickListener {
    public final ActivityVanigamAdd.ImageAdapter holder;
    public final int position;

    public ImageClickListener(ActivityVanigamAdd.ImageAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View v) {
        // imageCounter is set before either branch, so the tapped position is recorded even when
        // the permission dialog is shown instead of cropping.
        holder.activity.imageCounter = position;

        System.out.println("===img_click " + holder.activity.imageCounter);
        ActivityVanigamAdd activity = holder.activity;
        // Below API 23, permissions are granted at install time, so the runtime check is skipped.
        // A checkSelfPermission result of 0 is PackageManager.PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0)
        {
            activity.cropImage();
        } else {
            android.app.Dialog permissionDialog = new android.app.Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
            permissionDialog.setContentView(R.layout.home_permission_dialog_layout);
            android.widget.TextView ok = (android.widget.TextView) permissionDialog.findViewById(R.id.permission_ok);
            android.widget.TextView txt = (android.widget.TextView) permissionDialog.findViewById(R.id.txt);
            android.widget.TextView txtfd = (android.widget.TextView) permissionDialog.findViewById(R.id.txtfd);
            // A stored "permission" value of 2 selects the first message; any other value selects
            // the second.
            txt.setText(
                    (activity.prefs.getInt(activity, "permission") == 2)
                            ? "படத்தை தேர்வு செய்ய settings பகுதியில் உள்ள storage, camera permission -யை allow செய்ய வேண்டும்"
                            : "படத்தை தேர்வு செய்ய பின்வரும் அனுமதிகளை (Permission) அனுமதிக்கவும்"
            );
            ok.setOnClickListener(new app.upload.PermissionClickListener(activity, permissionDialog));
            permissionDialog.show();
        }
    }
}
