/*
 * Closes the dialog it was built with when the attached view is clicked.
 */
package app.upload;

import android.app.Dialog;
import android.view.View;

import brinoria.home.services.lib.vanigam.ActivityVanigamAdd;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(ActivityVanigamAdd activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
