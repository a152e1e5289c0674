package app.main.listeners;

import brinoria.tamil.veedu.house.construction.activity.ActivityViewPager;
import h.a.a.c_2;
import h.a.a.f_2;

public class DismissAndResetAction implements f_2{

    private final ActivityViewPager tauchingActivity;
    private final c_2 dialog;

    public DismissAndResetAction(ActivityViewPager tauchingActivity, c_2 dialog) {
        this.tauchingActivity = tauchingActivity;
        this.dialog = dialog;
    }

    @Override
    public void a() {
        // Unlike DismissAction, this sets showNextDialog to 1 so PagerDismissListener shows
        // nextDialog.
        dialog.dismiss();
        // Marks that the next dialog should be shown once this one is gone.
        tauchingActivity.showNextDialog = 1;
    }
}
