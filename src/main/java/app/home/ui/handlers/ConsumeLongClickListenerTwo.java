package app.home.ui.handlers;

import android.view.View;

/**
 * Long-click listener that swallows the event so the framework context menu
 * does not trigger.
 */
public class ConsumeLongClickListenerTwo implements View.OnLongClickListener {

    public ConsumeLongClickListenerTwo(HomeServiceListFragment fragment1) {
    }

    /**
     * Swallows the long-press event.
     *
     * @param view the view that was long pressed
     * @return always true; prevents the framework context menu
     */
    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press so nothing else handles it; the fragment argument
        // is ignored.
        return true;
    }
}
