/*
 * Button click handler that dismisses its dialog, then finishes the activity hosting the owner
 * RentalDetailsFragment, so acknowledging the dialog also leaves the screen.
 */
package app.rental.post;

import android.app.Dialog;
import android.view.View;

public class DialogCloseClick implements View.OnClickListener {
    public final RentalDetailsFragment owner;
    public final Dialog dialog;

    public DialogCloseClick(RentalDetailsFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.getActivity().finish();
    }
}
