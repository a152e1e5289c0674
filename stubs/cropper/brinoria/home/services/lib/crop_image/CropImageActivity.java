// Stands in for the image cropper library's CropImageActivity (Android-Image-Cropper; the one served, com.vanniktech 4.x, needs Kotlin 2 and returns content Uris through getters, not the uri/error fields read here).
// Same protocol: extra CROP_IMAGE_EXTRA_BUNDLE {CROP_IMAGE_EXTRA_SOURCE Uri or null = let the user pick, CROP_IMAGE_EXTRA_OPTIONS};
// RESULT_OK with CROP_IMAGE_EXTRA_RESULT (a CropResult with the file Uri of the cropped centre square), result code 204 on error.
package brinoria.home.services.lib.crop_image;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.share.crop.CropOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import brinoria.tamil.veedu.house.construction.R;

public class CropImageActivity extends AppCompatActivity {
    private static final int PICK_IMAGE = 200;
    private static final int MAX_SIDE = 2048;
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropImageView = findViewById(R.id.crop_image_view);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        Uri source = null;
        if (bundle != null) {
            bundle.setClassLoader(getClassLoader());
            CropOptions options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
            if (options != null) {
                cropImageView.setGuidelines(options.guidelines);
            }
            source = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        }
        findViewById(R.id.crop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        if (source != null) {
            show(source);
        } else if (savedInstanceState == null) {
            try {
                // With no source Uri this stub only opens the system content picker for an image;
                // the library's activity also offers taking a photo with the camera.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                finishWithError(e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                show(data.getData());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void show(Uri source) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IOException("Not an image: " + source);
            }
            cropImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void crop() {
        try {
            // No crop window can be moved or resized here, so the result is always the centre
            // square of the image as shown, whereas the library crops the window the user has
            // dragged and resized.
            Bitmap cropped = cropImageView.getCroppedImage();
            if (cropped == null) {
                throw new IOException("No image to crop");
            }
            File file = new File(getCacheDir(), "cropped.jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            onCropped(file);
            setResult(RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImageView.CropResult(Uri.fromFile(file), null)));
            finish();
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    /** Called with the cropped JPEG before the result is returned. */
    protected void onCropped(File file) throws IOException {
    }

    private void finishWithError(Exception error) {
        setResult(204, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImageView.CropResult(null, error)));
        finish();
    }
}
