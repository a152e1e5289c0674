package app.home.ui.handlers;

import android.app.Dialog;
import android.view.View;

import app.share.ShareUtils;
import brinoria.home.services.lib.home_service.ActivityNumberReg;

/**
 * Click listener for the registration dialog; after verifying connectivity it
 * dismisses the dialog and starts the registration task.
 */
public class RegistrationDialogListener implements View.OnClickListener {

    public final ActivityNumberReg activity;
    public final Dialog dialog;

    /**
     * Click listener for the registration dialog: if the network is reachable,
     * dismisses the dialog and starts the registration task.
     *
     * @param activity host activity that owns {@code CheckUserTask}
     * @param dialog   dialog to close
     */
    public RegistrationDialogListener(ActivityNumberReg activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Closes the registration dialog and, if online, kicks off the registration task.
     *
     * @param view the view that was clicked
     */
    @Override
    public void onClick(View view) {
        // When offline the dialog stays open so the user can retry, and no task is started.
        if (!ShareUtils.isNetworkAvailable(activity)) {
            ShareUtils.showToast(activity, "இணையதள சேவையை சரிபார்க்கவும் ");
            return;
        }
        dialog.dismiss();
        // A new CheckUserTask is built on each click because an AsyncTask can only execute
        // once; it is given an empty argument array.
        activity.new CheckUserTask().execute(new String[0]);
    }
}
