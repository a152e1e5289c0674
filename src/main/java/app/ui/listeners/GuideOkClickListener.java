/*
 * Handles the OK tap on a guide dialog: it closes the dialog, then stores 1 under
 * viewpage_guide_story in the static ActivityView prefs store, so later reads of that key find 1.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import brinoria.tamil.veedu.house.construction.puthiya_varavu.ActivityView;

public class GuideOkClickListener implements View.OnClickListener {
    public final ActivityView activity;
    public final Dialog dialog;

    public GuideOkClickListener(ActivityView activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ActivityView.prefssss.setIntPref(activity, "viewpage_guide_story", 1);
    }
}
