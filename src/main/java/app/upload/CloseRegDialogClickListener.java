/*
 * Click handler for ActivityVanigamNumberReg dialogs that only dismisses the held dialog; it
 * behaves the same as CloseRegDialogListener.
 */
package app.upload;

import brinoria.home.services.lib.vanigam.ActivityVanigamNumberReg;

public class CloseRegDialogClickListener implements android.view.View.OnClickListener {
    public final android.app.Dialog dialog;

    public CloseRegDialogClickListener(ActivityVanigamNumberReg activityVanigamNumberReg, android.app.Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View v) {
        dialog.dismiss();
    }
}
