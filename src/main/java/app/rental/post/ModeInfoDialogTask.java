/*
 * Completes a rental post for RentalDetailsFragment.PostRentalTask, branching on the stored
 * rentt_modes value. For editt it shows an update toast, hides the shared progress dialog and
 * finishes the host activity. For any other mode it shows a non-cancelable info dialog whose text
 * comes from the fragment's setConfirmMessage with a Tamil label chosen by rentt_types, and closes
 * the progress dialog after the dialog appears.
 */
package app.rental.post;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.share.AndroidUtils;
import brinoria.tamil.veedu.house.construction.R;

public class ModeInfoDialogTask implements Runnable {
    public final RentalDetailsFragment.PostRentalTask holder;

    public ModeInfoDialogTask(RentalDetailsFragment.PostRentalTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        RentalDetailsFragment activity = holder.outer;

        if (activity.prefs.getStringPref(activity.getActivity(), "rentt_modes").equals("editt")) {
            AndroidUtils.showToast(holder.outer.getActivity(), "தகவல் புதுப்பிக்கப்பட்டது");
            try {
                // A throw from dismiss skips finish, since both sit in one try; the exception is
                // only printed.
                AndroidUtils.progressDialog.dismiss();
                holder.outer.getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Dialog dia = new Dialog(activity.getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
            dia.setContentView(R.layout.info_dia);
            dia.setCancelable(false);

            Button send_btn = (AppCompatButton) dia.findViewById(R.id.btnSend);
            AppCompatTextView text = dia.findViewById(R.id.textt);
            AppCompatTextView textView1 = dia.findViewById(R.id.textView1);
            CardView ok_btn = dia.findViewById(R.id.ok_card);

            send_btn.setText("சரி");
            ok_btn.setCardBackgroundColor(AndroidUtils.getAccentColor());
            textView1.setBackgroundColor(AndroidUtils.getAccentColor());

            // Codes 1 through 4 map to a label each; an unknown code leaves whatever text the
            // layout gives.
            if (activity.prefs.getStringPref(activity.getActivity(), "rentt_types").equals("1")) {
                String ok = "வீடு / அடுக்குமாடி குடியிருப்பு";
                activity.setConfirmMessage(text, ok);

            } else if (activity.prefs.getStringPref(activity.getActivity(), "rentt_types").equals("2")) {
                String ok = "கடை / அலுவலகம்";
                activity.setConfirmMessage(text, ok);
            } else if (activity.prefs.getStringPref(activity.getActivity(), "rentt_types").equals("3")) {
                String ok = "மனை / காலியிடம்";
                activity.setConfirmMessage(text, ok);
            } else if (activity.prefs.getStringPref(activity.getActivity(), "rentt_types").equals("4")) {
                String ok = "பேயிங் கெஸ்ட்";
                activity.setConfirmMessage(text, ok);
            }

            text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // DialogCloseClick both dismisses this dialog and finishes the activity, so the screen
            // closes once the user confirms.
            send_btn.setOnClickListener(new DialogCloseClick(activity, dia));
            dia.show();
            try {
                // Done after show, so the info dialog is already up when the spinner goes; a
                // failing dismiss is only logged.
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
