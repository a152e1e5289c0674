package app.upload;

import brinoria.home.services.lib.vanigam.ActivityVanigamAdd;

/**
 * Click handler whose only effect is dismissing the dialog it holds; the activity stays open,
 * unlike DismissAndFinishClickListener, which also finishes it.
 */
public class CloseDialogClickListener implements android.view.View.OnClickListener {
    public final android.app.Dialog dialog;

    public CloseDialogClickListener(ActivityVanigamAdd activityVanigamAdd, android.app.Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        dialog.dismiss();
    }
}
