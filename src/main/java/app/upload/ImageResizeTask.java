/*
 * doInBackground runs off the UI thread. It resolves the content uri to a file path, reads the
 * bounds, picks the target size, decodes at a reduced sample size, draws into a bitmap of the
 * target size, applies the EXIF rotation and writes the file. onPostExecute runs on the UI thread
 * and records the file uri in activity.imagesurl, then refreshes imageAdapter. Any failure along
 * the way returns null, which leaves the slot untouched.
 */
package app.upload;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import brinoria.home.services.lib.vanigam.ActivityVanigamAdd;

/**
 * Decodes a picked image and scales it to fit within 612x816. It applies EXIF rotation and writes
 * a JPEG at quality 80 to user_image_<slot>.jpg, slot being the imageCounter held when the task
 * was created. onPostExecute then fills that slot.
 */
public class ImageResizeTask extends AsyncTask<String, String, String> {
    public final ActivityVanigamAdd activity;
    public final String sourceUri;
    private final int slot;

    public ImageResizeTask(ActivityVanigamAdd activity, String uriString) {
        this.activity = activity;
        this.sourceUri = uriString;
        // Read once here, so later changes to imageCounter do not affect this task.
        this.slot = activity.imageCounter;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        Bitmap bmp = null;
        // Resolve the file path behind the content uri
        Uri contentUri = Uri.parse(sourceUri);
        // If the resolver returns no cursor, the uri's own path is used as the file path.
        Cursor cursor = activity.getContentResolver().query(contentUri, null, null, null, null);
        String filePath;
        if (cursor == null) {
            filePath = contentUri.getPath();
        } else {
            // Only the first row is read, and its "_data" column supplies the path.
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels, so bmp is null
        // after it.
        options.inJustDecodeBounds = true;
        bmp = BitmapFactory.decodeFile(filePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        // 0.75 is 612/816, the target box's own width-to-height ratio.
        float imgRatio = (float) actualWidth / actualHeight;
        // An image that fits within 612x816 keeps its size.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Narrower than the box, so the height is fitted. For 600x1632, the ratio becomes
            // 816/1632 = 0.5, giving 300x816.
            if (imgRatio < 0.75f) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > 0.75f) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
        // options still holds the original bounds, which the helper receives with the target size.
        options.inSampleSize = activity.vanigamHelper.calculateInSampleSize(options,
                actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        try {
            // If this runs out of memory, bmp stays null from the bounds decode and the null check
            // below returns.
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight,
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        if (bmp == null || scaledBitmap == null) {
            return null;
        }
        // After the full decode, outWidth and outHeight hold the decoded size, so these ratios map
        // decoded pixels onto the target. A 1224x600 image decoded at sample size 2 is 612x300,
        // which gives ratios of 1.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        // The scale is centred, and the drawing is placed so the bitmap's centre lands on the
        // target's centre, so the image fills the target.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2,
                middleY - bmp.getHeight() / 2, new Paint(
                        Paint.FILTER_BITMAP_FLAG));
//check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);
            // The default of 0 when the tag is absent leads to no rotation.
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // The standard EXIF orientation values 6, 3 and 8 map to 90, 180 and 270 degrees. For
            // 90 and 270 the output's width and height swap.
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // With no rotation the matrix is the identity.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
                    true);
        } catch (IOException e) {
            // If EXIF cannot be read, the unrotated bitmap is written.
            e.printStackTrace();
        }
        FileOutputStream out = null;
        // The file is written under the external storage root plus photoPath, the same location
        // DeleteImageClickListener uses.
        String filename = Environment.getExternalStorageDirectory().toString() + "/" + activity.photoPath + "user_image_" + slot + ".jpg";
        try {
            // The slot's own file, the one onPostExecute records, even if imageCounter has moved
            // on since the task was created.
            out = new FileOutputStream(filename);
//write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Returning null tells onPostExecute that nothing was written.
            return null;
        }
        return filename;
    }

    @Override
    public void onPostExecute(String stg) {
        super.onPostExecute(stg);
        // A null result means no file was written. Otherwise it is the slot's file that
        // doInBackground wrote.
        if (stg == null) {
            return;
        }
        File output = new File(stg);
        // image_path holds a file uri, while image_name is the base name without the extension.
        Uri uri = Uri.fromFile(output);
        System.out.println("=== file " + uri);
        HashMap<String, Object> map = new HashMap<>();
        map.put("image_name", "user_image_" + slot);
        map.put("image_path", uri);

        // Replaces that slot. The list must already have that index, or set throws.
        activity.imagesurl.set(slot, map);
        activity.imageAdapter.notifyDataSetChanged();
    }
}
