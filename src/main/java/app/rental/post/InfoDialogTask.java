/*
 * Finishes a rent submission for RentDetailsFragment.SubmitRentTask, choosing by the stored
 * rentt_modes value. In edit mode it shows an update toast, closes the shared AndroidUtils
 * progress dialog and finishes the host activity. Otherwise it builds a non-cancelable info
 * dialog, fills its text through the fragment's showSubmitHint with a Tamil label picked by
 * rentt_types, and hides the progress dialog only after the info dialog is shown; the dialog's
 * button then finishes the activity.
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

public class InfoDialogTask implements Runnable {
    public final RentDetailsFragment.SubmitRentTask holder;

    public InfoDialogTask(RentDetailsFragment.SubmitRentTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        RentDetailsFragment activity = holder.outer;
        if (activity.prefs.getStringPref(activity.getActivity(), "rentt_modes").equals("editt")) {
            AndroidUtils.showToast(holder.outer.getActivity(), "தகவல் புதுப்பிக்கப்பட்டது");
            try {
                // Dismiss and finish share one try, so if dismissing the progress dialog throws,
                // the activity is left open and the error is only printed.
                AndroidUtils.progressDialog.dismiss();
                holder.outer.getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Dialog dia = new Dialog(activity.getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
            dia.setContentView(R.layout.info_dia);
            // Back presses and outside touches cannot close it, leaving the button as the only way
            // out.
            dia.setCancelable(false);

            Button send_btn = (AppCompatButton) dia.findViewById(R.id.btnSend);
            AppCompatTextView text = dia.findViewById(R.id.textt);
            AppCompatTextView textView1 = dia.findViewById(R.id.textView1);
            CardView ok_btn = dia.findViewById(R.id.ok_card);

            send_btn.setText("சரி");
            ok_btn.setCardBackgroundColor(AndroidUtils.getAccentColor());
            textView1.setBackgroundColor(AndroidUtils.getAccentColor());

            // Types 1 to 4 each pick a label; any other value leaves the layout's own text in
            // place. Each branch reads the preference again.
            if (activity.prefs.getStringPref(activity.getActivity(), "rentt_types").equals("1")) {
                String ok = "வீடு / அடுக்குமாடி குடியிருப்பு";
                activity.showSubmitHint(text, ok);

            } else if (activity.prefs.getStringPref(activity.getActivity(), "rentt_types").equals("2")) {
                String ok = "கடை / அலுவலகம்";

                activity.showSubmitHint(text, ok);
            } else if (activity.prefs.getStringPref(activity.getActivity(), "rentt_types").equals("3")) {
                String ok = "மனை / காலியிடம்";
                activity.showSubmitHint(text, ok);
            } else if (activity.prefs.getStringPref(activity.getActivity(), "rentt_types").equals("4")) {
                String ok = "பேயிங் கெஸ்ட்";
                activity.showSubmitHint(text, ok);
            }

            text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            send_btn.setOnClickListener(new DismissFinishClick(activity, dia));
            dia.show();
            try {
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
