package app.push.ui;

import app.dialog.DialogClickListener;
import app.dialog.MessageDialog;

import brinoria.tamil.veedu.house.construction.push_notification.ST_Activity;

/**
 * Only closes the message dialog; unlike ActivityFlagDismissListener, it sets no counter.
 */
public class PlainDialogDismissListener implements DialogClickListener {
    public final MessageDialog dialog;

    public PlainDialogDismissListener(ST_Activity activity, MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dismissDialog() {
        dialog.dismiss();
    }
}
