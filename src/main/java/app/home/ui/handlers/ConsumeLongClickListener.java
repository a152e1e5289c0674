package app.home.ui.handlers;

import android.app.Activity;
import android.view.View;

/**
 * Long-click listener that swallows the event so the default context menu
 * does not trigger.
 */
public class ConsumeLongClickListener implements View.OnLongClickListener {

    public ConsumeLongClickListener(Activity activity) {
    }

    /**
     * Swallows the long-press event.
     *
     * @param view the view that was long pressed
     * @return always true; prevents the framework context menu
     */
    @Override
    public boolean onLongClick(View view) {
        // Returning true marks the long press as handled, so no further long-click handling, such
        // as a context menu, runs.
        return true;
    }
}
