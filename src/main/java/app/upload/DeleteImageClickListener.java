/*
 * Clears one image slot. It deletes user_image_<position>.jpg under external storage plus
 * photoPath, the name ImageResizeTask writes. It then resets that slot in activity.imagesurl to an
 * empty name and path, refreshes imageAdapter and closes the dialog.
 */
package app.upload;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.HashMap;

import brinoria.home.services.lib.vanigam.ActivityVanigamAdd;

public class DeleteImageClickListener implements View.OnClickListener {
    public final ActivityVanigamAdd activity;
    public final int position;
    public final Dialog dialog;

    public DeleteImageClickListener(ActivityVanigamAdd activity, int position, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        File file = null;
        int position = this.position;

        // From API 23 the file is deleted only if WRITE_EXTERNAL_STORAGE is granted at runtime.
        // Below 23 deletion is always attempted.
        if (Build.VERSION.SDK_INT >= 23)
        {
            int result = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED)
            {
                try {
                    file = new File(Environment.getExternalStorageDirectory().getPath(), activity.photoPath + "user_image_" + position + ".jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
        else
        {
            try {
                file = new File(Environment.getExternalStorageDirectory().getPath(), activity.photoPath + "user_image_" + position + ".jpg");
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // The slot is reset whether or not the file was deleted or the permission was granted.
        HashMap<String, Object> map = new HashMap<>();
        map.put("image_name", "");
        map.put("image_path", "");

        // set replaces the entry in place, so imagesurl must already hold an entry at this
        // position or it throws.
        activity.imagesurl.set(this.position, map);
        activity.imageAdapter.notifyDataSetChanged();

        dialog.dismiss();
    }
}
