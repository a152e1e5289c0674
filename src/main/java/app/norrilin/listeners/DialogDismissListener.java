/*
 * Button callback for a PrettyDialog: a click only dismisses the dialog handed to the constructor,
 * and sets no flag or other activity state.
 */
package app.norrilin.listeners;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinView;

public class DialogDismissListener implements PrettyDialogCallback {
    public final PrettyDialog dialog;

    public DialogDismissListener(ActivityNorrilinView view, PrettyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
    }
}
