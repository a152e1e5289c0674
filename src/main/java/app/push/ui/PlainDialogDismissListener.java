/*
 * PrettyDialog button callback that only dismisses the dialog given to its constructor; unlike
 * ActivityFlagDismissListener, it leaves ST_Activity's counter and any ad untouched.
 */
package app.push.ui;

import libs.mjn.prettydialog.PrettyDialogCallback;
import libs.mjn.prettydialog.PrettyDialog;

import brinoria.tamil.veedu.house.construction.push_notification.ST_Activity;

public class PlainDialogDismissListener implements PrettyDialogCallback {
    public final PrettyDialog dialog;

    public PlainDialogDismissListener(ST_Activity activity, PrettyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
    }
}
