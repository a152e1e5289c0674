/*
 * Computes a BitmapFactory sample size from an image's bounds in options for a requested width and
 * height; the constructor decodes the logo resource without keeping it.
 */
package app.rental.post;

import android.content.Context;
import android.graphics.BitmapFactory;

import brinoria.tamil.veedu.house.construction.R;

public class BitmapSampler {
    public BitmapSampler(Context context) {

        BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
    }
    public int calculateInSampleSize(final BitmapFactory.Options options,
                                            final int reqWidth, final int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }

        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Raises the factor until the pixels left fit within twice the requested area, which also
        // lifts a 0 from rounding (a height under half of reqHeight) to 1. Example: 4000x3000 for
        // 800x600 starts at 5, and 12,000,000/25 = 480,000 stays under 960,000.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }
}
