package app.home.ui.handlers;

import android.app.Dialog;
import android.view.View;

import brinoria.home.services.lib.home_service.ActivityNumberReg;

/**
 * Secondary dismiss listener for the registration dialog; closes it without
 * any further side effects.
 */
public class RegistrationDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * Secondary dialog dismiss listener that just closes the given dialog.
     *
     * @param activity host activity (unused)
     * @param dialog   dialog to close
     */
    public RegistrationDismissListener(ActivityNumberReg activity, Dialog dialog) {
        // Only the dialog is kept and the activity parameter is ignored, so dismissing changes
        // nothing else on the screen.
        this.dialog = dialog;
    }

    /**
     * Dismisses the supplied dialog on click.
     *
     * @param view the view that was clicked
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
