/*
 * Closes the pager's guide dialog and records viewpage_guide = 1.
 */
package app.main.listeners;

import android.app.Dialog;
import android.view.View;

import brinoria.tamil.veedu.house.construction.activity.ActivityViewPager;

public class GuideDismissListener implements View.OnClickListener {

    private final ActivityViewPager pager;
    private final Dialog dialog;

    public GuideDismissListener(ActivityViewPager pager, Dialog dialog) {
        this.pager = pager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The flag is written after the dismiss, so it is stored only when the button is actually
        // pressed and not when the dialog closes by other means.
        pager.preferences.putInt(pager, "viewpage_guide", 1);
    }
}
