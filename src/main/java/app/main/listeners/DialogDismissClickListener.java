/*
 * A view click handler that closes the dialog it was built with.
 */
package app.main.listeners;

import android.app.Dialog;
import android.view.View;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class DialogDismissClickListener implements View.OnClickListener {

    /**
     * The only state kept; the activity argument is not stored.
     */
    private final Dialog dialog;

    public DialogDismissClickListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
