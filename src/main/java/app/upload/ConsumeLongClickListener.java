/*
 * Long-click handler that returns true to mark every long press as consumed, so the view's own
 * long-press behaviour never runs.
 */
package app.upload;

import brinoria.home.services.lib.vanigam.ActivityVanigamNumberReg;

public class ConsumeLongClickListener implements android.view.View.OnLongClickListener {
    public ConsumeLongClickListener(ActivityVanigamNumberReg activityVanigamNumberReg) {}

    @Override
    public boolean onLongClick(android.view.View v) {
        return true;
    }
}
