package app.home.ui.handlers;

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
import android.util.Base64;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import brinoria.home.services.lib.home_service.ActivityHomeServiceAdd;

/**
 * Background task that scales down and rotates the image at a given URI so that
 * its width does not exceed 612 px or its height exceed 816 px, preserving the
 * portrait/landscape aspect. The resized bitmap is saved and then applied to the UI,
 * either as the profile image (also base64-encoded) or as a slot image in the grid.
 */
public class ImageCompressTask extends AsyncTask {
    public final ActivityHomeServiceAdd activity;
    public final String imagePath;

    /** @param activity the host activity
     *  @param imagePath the URI string of the source image to compress */
    public ImageCompressTask(ActivityHomeServiceAdd activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    /**
     * Performs the decode, scale, rotate and save pipeline off the UI thread.
     *
     * @return always null; the result is applied to the UI in
     *  {@link #onPostExecute(Object)}
     */
    @Override
    public Object doInBackground(Object[] params) {
        // Resolve the content URI to a file path, falling back to the URI path
        Uri uri = Uri.parse(imagePath);
        // A null cursor means the path is taken straight from the URI; otherwise the first row's
        // _data column must hold a readable file path.
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        String realPath;
        if (cursor == null) {
            realPath = uri.getPath();
        } else {
            cursor.moveToFirst();
            realPath = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This is a bounds-only decode: bmp stays null and only outWidth and outHeight are filled,
        // so the full image is not loaded just to measure it.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(realPath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float imgRatio = (float) actualWidth / actualHeight;
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float maxRatio = maxWidth / maxHeight;
        // Fits the image inside 612x816 and keeps its ratio; images within both limits keep their
        // size. E.g. 2000x4000 (0.5 < 0.75) scales by 816/4000 to 408x816, 4000x3000 (1.33) scales
        // by 612/4000 to 612x459, and 3000x4000 (exactly 0.75) becomes 612x816.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
        // The sample size is chosen against the target size, so the real decode loads a reduced
        // bitmap; the exact final size comes from the matrix below.
        options.inSampleSize = activity.helper.calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16384];
        try {
            bmp = BitmapFactory.decodeFile(realPath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        // After the real decode, outWidth and outHeight describe the sampled bitmap, so these
        // ratios map it onto the exact target size.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        // Scaling about the canvas centre while drawing the bitmap centred on that same point
        // makes it fill the target bitmap.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        try {
            ExifInterface reader = new ExifInterface(realPath);
            // EXIF values 6, 3 and 8 mean rotate 90, 180 and 270 degrees. Any other value,
            // including a missing tag (default 0), leaves the identity matrix.
            int orientation = reader.getAttributeInt("Orientation", 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix rotateMatrix = new Matrix();
            if (orientation == 6) {
                rotateMatrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                rotateMatrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                rotateMatrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // A 90 or 270 degree rotation swaps width and height, e.g. 612x816 becomes 816x612.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), rotateMatrix, true);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        String filename = activity.getImageFilePath();
        try {
            FileOutputStream out = new FileOutputStream(filename);
            // The result is saved as JPEG at quality 80, and onPostExecute reads it back from disk
            // rather than taking a bitmap from this method.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Applies the scaled bitmap (stored on disk by the compressor) to the UI based on the current image source. */
    @Override
    public void onPostExecute(Object result) {
        // The result is always null, so the String cast passes.
        super.onPostExecute((String) result);
        if (activity.imageSource == 1) {
            // The file is read from a fixed name under folderPath, so the shown image is the
            // compressed one only when getImageFilePath wrote to that path for source 1.
            File imgFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + activity.folderPath + "user_pro_image.jpg");
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getPath());
            activity.removeImage1Button.setVisibility(View.VISIBLE);
            // The tag is the string "null", not a null reference.
            activity.removeImage1Button.setTag("null");
            activity.image1View.setImageBitmap(myBitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The profile image is re-encoded as WEBP at quality 100 and kept as base64 text in
            // profileImagePath.
            myBitmap.compress(Bitmap.CompressFormat.WEBP, 100, baos);
            byte[] b = baos.toByteArray();
            activity.profileImagePath = Base64.encodeToString(b, Base64.DEFAULT);
        }
        if (activity.imageSource == 0) {
            String file = Environment.getExternalStorageDirectory().toString() + "/" + activity.folderPath + "user_image_" + activity.imageIndex + ".jpg";
            Uri imgUri = Uri.fromFile(new File(file));
            System.out.println("=== file " + imgUri);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("image_name", "user_image_" + activity.imageIndex);
            hashMap.put("image_path", imgUri);
            // set replaces an existing slot, so imageList must already hold an entry at
            // imageIndex.
            activity.imageList.set(activity.imageIndex, hashMap);
            activity.imageAdapter.notifyDataSetChanged();
        }
    }

    /** Runs on the UI thread before {@link #doInBackground(Object[])}; does nothing beyond the default. */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
