// Stands in for the image cropper library's CropImageView: shows the image under a centre-square crop frame and cuts that square out; with its Guidelines option and CropResult type.
package brinoria.home.services.lib.crop_image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView extends AppCompatImageView {

    /**
     * This stub has only ON; the library's Guidelines also has OFF and ON_TOUCH, and here any
     * value but ON draws no lines.
     */
    public enum Guidelines { ON }

    /** The result CropImageActivity returns; also an app.share.crop.CropResult. */
    public static class CropResult extends app.share.crop.CropResult {
        public CropResult(Uri uri, Exception error) {
            super(uri, error);
        }

        protected CropResult(Parcel in) {
            super(in);
        }

        public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
            @Override
            public CropResult createFromParcel(Parcel in) {
                return new CropResult(in);
            }

            @Override
            public CropResult[] newArray(int size) {
                return new CropResult[size];
            }
        };
    }

    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint();
    private Guidelines guidelines;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shade.setColor(0x88000000);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The centre square of the shown bitmap, or null when none is shown. */
    public Bitmap getCroppedImage() {
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        // The side is the shorter dimension and the square is centred, so a 1200x800 bitmap gives
        // 800x800 from x 200, y 0; the library instead returns the area inside its user-set crop
        // window.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        RectF image = new RectF(getDrawable().getBounds());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        float side = Math.min(image.width(), image.height());
        RectF crop = new RectF(image.centerX() - side / 2, image.centerY() - side / 2, image.centerX() + side / 2, image.centerY() + side / 2);
        canvas.drawRect(image.left, image.top, image.right, crop.top, shade);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shade);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shade);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shade);
        canvas.drawRect(crop, frame);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(crop.left + side * i / 3, crop.top, crop.left + side * i / 3, crop.bottom, frame);
                canvas.drawLine(crop.left, crop.top + side * i / 3, crop.right, crop.top + side * i / 3, frame);
            }
        }
    }
}
