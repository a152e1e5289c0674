package app.upload;

import android.app.Dialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import brinoria.tamil.veedu.house.construction.R;

import app.share.ShareUtils;
import app.upload.VanigamAdminFragment.AdapterVanigam;

public class DndSwitchListener implements View.OnClickListener {
    public final AdapterVanigam adapter;
    public final Switch switchView;
    /**
     * Index into adapter.data; the confirm step reads list_id from this row.
     */
    public final int position;

    public DndSwitchListener(AdapterVanigam adapter, Switch switchView, int position){
        this.adapter = adapter;
        this.switchView = switchView;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (!ShareUtils.isNetworkAvailable(adapter.context)) {
            Toast.makeText(adapter.context, "இணைய சேவையை சரிபார்க்கவும்...", Toast.LENGTH_SHORT).show();
            // Android toggles the switch before calling onClick, so inverting it restores the
            // shown state.
            switchView.setChecked(switchView.isChecked() ? false : true);
        } else {

            final Dialog alertDialog = new Dialog(adapter.fragment().getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
            alertDialog.setContentView(R.layout.home_dialog_warning);
            // With back and outside touches disabled, the dialog closes only through a button, so
            // the switch is either confirmed or reverted.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);

            CardView card_yes = alertDialog.findViewById(R.id.card_yes);
            CardView card_no = alertDialog.findViewById(R.id.card_no);
            TextView text_yes = alertDialog.findViewById(R.id.text_no);
            TextView text_no = alertDialog.findViewById(R.id.text_yes);
            TextView text_head = alertDialog.findViewById(R.id.text_head);
            TextView text_content = alertDialog.findViewById(R.id.text_content);

            text_no.setText("ஆம்");
            text_yes.setText("இல்லை");

            text_head.setVisibility(View.GONE);
            // isChecked() already holds the new state, and it picks which of the two messages is
            // shown.
            text_content.setText(!switchView.isChecked() ? "உங்களின் அனைத்து விவரங்களையும் மற்ற பயனாளர்களுக்கு காண்பிக்க விரும்புகிறீர்களா?" : "உங்களின் அனைத்து விவரங்களையும் மற்ற பயனாளர்களிடமிருந்து மறைக்க விரும்புகிறீர்களா?");
            card_yes.setOnClickListener(new DndConfirmListener(this,alertDialog));
            card_no.setOnClickListener(new DndCancelListener(this, alertDialog));

            alertDialog.show();

        }
    }
}
