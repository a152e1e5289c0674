/*
 * Click handler that dismisses the dialog and then finishes the host activity of the
 * RentDetailsFragment; the fragment must still be attached, or getActivity() returns null.
 */
package app.rental.post;

import android.app.Dialog;
import android.view.View;

public class DismissFinishClick implements View.OnClickListener {
    public final RentDetailsFragment activity;
    public final Dialog dialog;

    public DismissFinishClick(RentDetailsFragment activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.getActivity().finish();
    }
}
