package app.home.ui.handlers;

import android.app.Dialog;
import android.view.View;

/**
 * Simple dialog close listener used on the service-profile screen.
 */
public class CloseDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * Close listener for a dialog on the service-profile screen.
     *
     * @param fragment host fragment
     * @param dialog   dialog to close
     */
    public CloseDialogListener(ServiceProfileFragment fragment, Dialog dialog) {
        // The fragment argument is ignored; only the dialog is kept, so a tap just closes it.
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
