package app.ui.listeners;

import ui.dialog.message.ButtonClickListener;
import ui.dialog.message.MessageDialog;

import brinoria.tamil.veedu.house.construction.puthiya_varavu.ActivityView;

/**
 * Only closes the dialog and changes no activity state.
 */
public class DialogDismissCallback implements ButtonClickListener {
    public final MessageDialog dialog;

    public DialogDismissCallback(ActivityView activity, MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.dismiss();
    }
}
