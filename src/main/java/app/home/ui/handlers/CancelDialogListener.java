package app.home.ui.handlers;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel/close listener for a dialog on the service-list screen.
 */
public class CancelDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * Cancel listener for a dialog used on the service-list screen.
     *
     * @param fragment host fragment
     * @param dialog   dialog to close
     */
    public CancelDialogListener(HomeServiceListFragment fragment, Dialog dialog) {
        // The fragment argument is ignored; only the dialog is kept and closed.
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
