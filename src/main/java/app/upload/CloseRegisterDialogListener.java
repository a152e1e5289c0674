/*
 * Click handler that only dismisses the held dialog, unlike RegisterClickListener, which also
 * opens ActivityVanigamNumberReg when online.
 */
package app.upload;

public class CloseRegisterDialogListener implements android.view.View.OnClickListener {
    public final android.app.Dialog dialog;

    public CloseRegisterDialogListener(ServiceListFragment serviceListFragment, android.app.Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View v) {
        dialog.dismiss();
    }
}
