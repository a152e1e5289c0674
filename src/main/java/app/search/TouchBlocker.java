package app.search;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch event on the view it is attached to.
public class TouchBlocker implements View.OnTouchListener {
    /**
     * The dialog argument is ignored, so every instance behaves the same.
     */
    public TouchBlocker(SearchDialog dialog) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
