/*
 * Handles the like button of the exit dialog. It marks the activity counter, swaps the current
 * dialog for a follow-up dialog and stores exit_like_dailogue_disable = 1.
 */
package app.main.listeners;

import android.app.Dialog;
import android.view.View;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class ExitLikeClickListener implements View.OnClickListener {

    private final MainActivity activity;
    private final Dialog dialog;
    private final Dialog followUpDialog;

    public ExitLikeClickListener(MainActivity activity, Dialog dialog, Dialog followUpDialog) {
        this.activity = activity;
        this.dialog = dialog;
        this.followUpDialog = followUpDialog;
    }

    @Override
    public void onClick(View view) {
        activity.counter = 1;
        dialog.dismiss();
        // The follow-up is shown only after the first dialog is dismissed, so the two are not on
        // screen together.
        followUpDialog.show();
        MainActivity.preferences.putInt(activity, "exit_like_dailogue_disable", 1);
    }
}
