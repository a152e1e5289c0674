package app.home.ui.handlers;

import android.app.Dialog;
import android.view.View;

import brinoria.home.services.lib.home_service.ActivityHomeServiceAdd;

/**
 * Click listener that dismisses the current modal dialog and finishes
 * {@code ActivityHomeServiceAdd}, closing the form entirely.
 */
public class DialogDismissFinishListener implements View.OnClickListener {
    public final ActivityHomeServiceAdd activity;
    public final Dialog dialog;

    /**
     * Creates a close-and-finish listener for the supplied dialog.
     *
     * @param activity host activity whose {@code finish()} is called
     * @param dialog   dialog instance to dismiss
     */
    public DialogDismissFinishListener(ActivityHomeServiceAdd activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Handles the tap on the close control.
     */
    @Override
    public void onClick(View view) {
        // The dialog is dismissed before finish so that it is not left attached to a finishing
        // activity.
        dialog.dismiss();
        activity.finish();
    }
}
