/*
 * Closes the PrettyDialog passed in whenever its button callback fires, and does nothing else.
 */
package app.ui.listeners;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import brinoria.tamil.veedu.house.construction.puthiya_varavu.ActivityView;

public class DialogDismissCallback implements PrettyDialogCallback {
    public final PrettyDialog dialog;

    public DialogDismissCallback(ActivityView activity, PrettyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
    }
}
