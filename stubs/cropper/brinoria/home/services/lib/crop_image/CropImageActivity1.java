// Stands in for the app's variant of the image cropper library's CropImageActivity used by the rental post screens: the same crop,
// and the cropped image also written to <external storage>/Example/Home App/<pref "user_image_name">.jpg, which those screens look for on resume.
package brinoria.home.services.lib.crop_image;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity1 extends CropImageActivity {

    @Override
    protected void onCropped(File file) throws IOException {
        String name = getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE).getString("user_image_name", "");
        File folder = new File(Environment.getExternalStorageDirectory(), "Example/Home App");
        folder.mkdirs();
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(new File(folder, name + ".jpg"))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
