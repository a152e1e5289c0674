package app.home.ui.handlers;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatCheckBox;

import brinoria.home.services.lib.home_service.ActivityNumberReg;

/**
 * Dismiss listener for the policy {@code Dialog}: mirrors the dialog's
 * checkbox state back onto the terms checkbox on the main reg screen.
 */
public class CheckboxSyncDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityNumberReg activity;
    public final AppCompatCheckBox checkBox;

    /**
     * Dismiss listener for the policy dialog: mirrors the dialog's checkbox
     * state back onto the main reg screen's terms checkbox.
     *
     * @param activity host activity
     * @param checkBox checkbox inside the policy dialog
     */
    public CheckboxSyncDismissListener(ActivityNumberReg activity, AppCompatCheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    /**
     * Mirrors the dialog checkbox state onto the checkboxTerms.
     *
     * @param dialogInterface dismissed dialog
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // This runs on every dismissal, however the dialog closed, so checkboxTerms always ends up
        // matching the dialog's checkbox, including being unchecked.
        activity.checkboxTerms.setChecked(checkBox.isChecked());
    }
}
