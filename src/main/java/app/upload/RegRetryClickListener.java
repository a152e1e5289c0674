/*
 * Retry button for a dialog in ActivityVanigamNumberReg. When the network is up, it dismisses the
 * dialog and runs a new CheckUserTask; otherwise it shows a toast.
 */
package app.upload;

import brinoria.home.services.lib.vanigam.ActivityVanigamNumberReg;

public class RegRetryClickListener implements android.view.View.OnClickListener {
    public final ActivityVanigamNumberReg activity;
    public final android.app.Dialog dialog;

    public RegRetryClickListener(ActivityVanigamNumberReg activity, android.app.Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View v) {
        // Without a network the dialog stays open, so the user can tap again once connected.
        if (!app.share.ShareUtils.isNetworkAvailable(activity)) {
            app.share.ShareUtils.showToast(activity, "இணையதள சேவையை சரிபார்க்கவும் ");
        } else {
            dialog.dismiss();
            // A fresh CheckUserTask is needed each time because an AsyncTask runs only once.
            ActivityVanigamNumberReg.CheckUserTask sendOtpTask = activity.new CheckUserTask();
            sendOtpTask.execute();
        }
    }
}
