/*
 * Handles the dismiss button of the exit dialog.
 */
package app.main.listeners;

import android.app.Dialog;
import android.view.View;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class ExitDismissClickListener implements View.OnClickListener {

    private final MainActivity activity;
    private final Dialog dialog;


    public ExitDismissClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // On click it sets the activity counter to 1, closes the dialog, stores
        // exit_like_dailogue_disable = 1 and then opens the feedback dialog, in that order.
        activity.counter = 1;
        dialog.dismiss();
        // ExitLikeClickListener writes the same key, so either button leaves this preference at 1.
        MainActivity.preferences.putInt(activity, "exit_like_dailogue_disable", 1);
        MainActivity.showFeedbackDialog(activity);
    }
}
