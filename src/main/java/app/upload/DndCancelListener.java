/*
 * Handles the cancel button of the do-not-disturb dialog by flipping the row's switch back to its
 * state before the tap, then closing the dialog.
 */
package app.upload;

import android.app.Dialog;
import android.view.View;

public class DndCancelListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DndSwitchListener switchListener;

    public DndCancelListener(DndSwitchListener switchListener, Dialog dialog){
        this.switchListener = switchListener;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        switchListener.switchView.setChecked(switchListener.switchView.isChecked() ? false : true);
        dialog.dismiss();
    }
}
