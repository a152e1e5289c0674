/*
 * Keeps the activity's checkboxTerms in step with a checkbox shown in a dialog: when that dialog
 * is dismissed, the dialog checkbox's checked state is copied to the activity's checkbox.
 */
package app.upload;

import brinoria.home.services.lib.vanigam.ActivityVanigamNumberReg;

public class CheckboxSyncDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final ActivityVanigamNumberReg activity;
    public final androidx.appcompat.widget.AppCompatCheckBox checkBox;

    public CheckboxSyncDismissListener(ActivityVanigamNumberReg activity, androidx.appcompat.widget.AppCompatCheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        // This runs on every dismissal, whatever closed the dialog.
        activity.checkboxTerms.setChecked(checkBox.isChecked());
    }
}
