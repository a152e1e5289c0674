package app.rental.lib.common.base.post.terms;

import android.app.Dialog;
import android.view.View;

import brinoria.tamil.veedu.house.construction.rental.registration.Main_num_reg;

/**
 * Button of the rental terms dialog: closes the dialog.
 */
public class TermsButtonListener implements View.OnClickListener {
    public final Dialog dialog;

    public TermsButtonListener(Main_num_reg activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
