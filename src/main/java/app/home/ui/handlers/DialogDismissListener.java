package app.home.ui.handlers;

import android.app.Dialog;
import android.view.View;

import brinoria.home.services.lib.home_service.ActivityHomeServiceAdd;

/**
 * Click listener that simply dismisses the current modal dialog without any
 * further UI side effects.
 */
public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * Creates a dismiss-only listener for the supplied dialog.
     *
     * @param activity host activity (unused)
     * @param dialog   dialog instance to dismiss
     */
    public DialogDismissListener(ActivityHomeServiceAdd activity, Dialog dialog) {
        // The activity argument is not kept; only the dialog is stored, so a tap does nothing
        // beyond closing it.
        this.dialog = dialog;
    }

    /**
     * Handles the tap on the close control.
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
