package app.main.listeners;

import brinoria.tamil.veedu.house.construction.activity.ActivityViewPager;
import h.a.a.c_2;
import h.a.a.f_2;

public class DismissAction implements f_2 {

    private final c_2 dialog;

    public DismissAction(ActivityViewPager tauchingActivity, c_2 dialog) {
        this.dialog = dialog;
    }

    /**
     * Only dismisses the dialog; showNextDialog is left as it is.
     */
    @Override
    public void a() {
        dialog.dismiss();
    }
}
