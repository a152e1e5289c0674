/*
 * Computes an integer BitmapFactory sample size from an image's measured dimensions and a target
 * size, first from the side ratios and then by growing it until the sampled area fits.
 */
package app.share;

import android.content.Context;
import android.graphics.BitmapFactory;

public class BitmapSampler {
    public BitmapSampler(Context context) {
        BitmapFactory.decodeResource(context.getResources(), 2131231006);
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round(((float) height) / ((float) reqHeight));
            int widthRatio = Math.round(((float) width) / ((float) reqWidth));
            // Taking the smaller ratio keeps one side at or above its target. For example,
            // 4000x3000 to 1000x1000 gives ratios 3 and 4, so 3 is chosen; 12,000,000/9 is under
            // the 2,000,000 cap, so it returns 3.
            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }
        float totalPixels = (float) (width * height);
        float totalReqPixelsCap = (float) ((reqWidth * reqHeight) * 2);
        // grow the sample size until the sampled pixel count fits twice the requested area
        while (true) {
            // A ratio rounds to 0 when one side is under half its target. For 100x2000 to 300x300
            // the minimum is 0, and the float division by 0 is infinite, so the loop steps to 1
            // and then to 2, where 50,000 ≤ 180,000 and it returns 2.
            float f = totalPixels / ((float) (inSampleSize * inSampleSize));
            if (f <= totalReqPixelsCap) {
                return inSampleSize;
            }
            inSampleSize++;
        }
    }
}
