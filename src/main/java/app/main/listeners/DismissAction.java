/*
 * A PrettyDialog button callback that closes the dialog it was given. It never writes
 * ActivityViewPager.flag, in contrast to the resetting variant.
 */
package app.main.listeners;

import brinoria.tamil.veedu.house.construction.activity.ActivityViewPager;
import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class DismissAction implements PrettyDialogCallback {

    private final PrettyDialog dialog;

    public DismissAction(ActivityViewPager tauchingActivity, PrettyDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only dismisses the dialog; flag is left as it is.
     */
    @Override
    public void onClick() {
        dialog.dismiss();
    }
}
