package app.main.listeners;

import brinoria.tamil.veedu.house.construction.activity.ActivityViewPager;
import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class DismissAndResetAction implements PrettyDialogCallback {

    private final ActivityViewPager tauchingActivity;
    private final PrettyDialog dialog;

    public DismissAndResetAction(ActivityViewPager tauchingActivity, PrettyDialog dialog) {
        this.tauchingActivity = tauchingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        // Unlike DismissAction, this sets flag to 1 so PagerDismissListener shows
        // the interstitial.
        dialog.dismiss();
        // Marks that the next dialog should be shown once this one is gone.
        tauchingActivity.flag = 1;
    }
}
