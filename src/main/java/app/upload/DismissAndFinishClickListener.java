/*
 * Click handler that dismisses the dialog and then finishes ActivityVanigamAdd, closing the
 * screen.
 */
package app.upload;

import android.app.Dialog;

import brinoria.home.services.lib.vanigam.ActivityVanigamAdd;

public class DismissAndFinishClickListener implements android.view.View.OnClickListener {
    public final ActivityVanigamAdd activity;
    public final Dialog dialog;

    public DismissAndFinishClickListener(ActivityVanigamAdd activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View v) {
        // Dismissing first keeps the dialog from outliving the finishing activity's window, which
        // Android reports as a leaked window.
        dialog.dismiss();
        activity.finish();
    }
}
