package app.upload;

import android.app.Dialog;
import android.view.View;

import app.share.ShareUtils;

public class DndConfirmListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DndSwitchListener switchListener;

    public DndConfirmListener(DndSwitchListener switchListener, Dialog dialog){
        this.switchListener = switchListener;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (!ShareUtils.isNetworkAvailable(switchListener.adapter.fragment().getActivity())) {
            dialog.dismiss();
            ShareUtils.showToast(switchListener.adapter.fragment().getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
            // The tap already toggled the switch, so inverting it here restores the state shown
            // before the tap.
            if (switchListener.switchView.isChecked()) {
                switchListener.switchView.setChecked(false);
            } else {
                switchListener.switchView.setChecked(true);
            }
        } else {
            // Only one of these two blocks runs, since each sets the switch to the state it just
            // tested; dndValue becomes "1" for on and "0" for off.
            if (switchListener.switchView.isChecked() == false) {
                System.out.println("==== switch_dnd false");
                switchListener.switchView.setChecked(false);
                switchListener.adapter.fragment().item_id = ""+switchListener.adapter.data.get(switchListener.position).get("list_id").toString();
                switchListener.adapter.fragment().dndValue = "0";
            }
            if (switchListener.switchView.isChecked() == true) {
                System.out.println("==== switch_dnd true");
                switchListener.switchView.setChecked(true);
                switchListener.adapter.fragment().item_id = ""+switchListener.adapter.data.get(switchListener.position).get("list_id").toString();
                switchListener.adapter.fragment().dndValue = "1";
            }
            // actionType, item_id and dndValue must be set before execute, because UserStatusTask
            // reads them only in onPostExecute.
            switchListener.adapter.fragment().actionType = 0;
            switchListener.adapter.fragment().new UserStatusTask().execute();
            dialog.dismiss();
        }
    }
}
