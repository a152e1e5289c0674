// Stand-in for the zoomable TouchImageView that the full-screen slider (Activity_slider) names but no registry serves: an ImageView that pinch-zooms (1x to 4x) and pans when zoomed.
package brinoria.home.services.lib.image_slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float panX, panY, lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                applyZoom();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !scaleDetector.isInProgress()) {
            panX += event.getRawX() - lastX;
            panY += event.getRawY() - lastY;
            applyZoom();
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // While zoomed the view keeps the gesture, so the pager does not turn the page.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        super.onTouchEvent(event); // keeps a click listener working
        return true;
    }

    private void applyZoom() {
        float maxX = getWidth() * (scale - 1f) / 2f, maxY = getHeight() * (scale - 1f) / 2f;
        panX = Math.max(-maxX, Math.min(maxX, panX));
        panY = Math.max(-maxY, Math.min(maxY, panY));
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(panX);
        setTranslationY(panY);
    }
}
