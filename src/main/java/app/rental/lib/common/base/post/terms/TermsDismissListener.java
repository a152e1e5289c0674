package app.rental.lib.common.base.post.terms;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatCheckBox;

import brinoria.tamil.veedu.house.construction.rental.registration.Main_num_reg;

/**
 * Dismiss listener of the rental terms dialog: copies the dialog's checkbox onto the screen's
 * terms checkbox, however the dialog was closed.
 */
public class TermsDismissListener implements DialogInterface.OnDismissListener {
    public final Main_num_reg activity;
    public final AppCompatCheckBox checkBox;

    public TermsDismissListener(Main_num_reg activity, AppCompatCheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.tc_check.setChecked(checkBox.isChecked());
    }
}
