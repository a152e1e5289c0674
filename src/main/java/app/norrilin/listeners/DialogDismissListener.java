package app.norrilin.listeners;

import app.dialog.DialogClickListener;
import app.dialog.MessageDialog;

import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinView;

/**
 * Only closes the message dialog; it sets no flag.
 */
public class DialogDismissListener implements DialogClickListener {
    public final MessageDialog dialog;

    public DialogDismissListener(ActivityNorrilinView view, MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dismissDialog() {
        dialog.dismiss();
    }
}
