package app.home.ui.handlers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Dialog dismiss listener used on the registration screen.
 */
public class DialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * Generic dialog-close listener for a dialog used on the
     * registration screen.
     *
     * @param activity host activity
     * @param dialog   dialog to close
     */
    public DialogCloseListener(Activity activity, Dialog dialog) {
        // The activity argument is not stored; this listener only closes the dialog it was given.
        this.dialog = dialog;
    }

    /**
     * Dismisses the supplied dialog on click.
     *
     * @param view the view clicked
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
