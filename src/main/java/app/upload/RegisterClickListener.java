/*
 * Click handler in a ServiceListFragment dialog that opens ActivityVanigamNumberReg when the
 * network is available and otherwise shows a centered toast.
 */
package app.upload;

public class RegisterClickListener implements android.view.View.OnClickListener {
    public final ServiceListFragment host;
    public final android.app.Dialog dialog;

    public RegisterClickListener(ServiceListFragment host, android.app.Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View v) {
        // The dialog is dismissed only on the online path; when offline, it stays open for another
        // try.
        if (app.share.ShareUtils.isNetworkAvailable(host.getActivity())) {
            dialog.dismiss();
            android.content.Intent regIntent = new android.content.Intent(host.getActivity(), brinoria.home.services.lib.vanigam.ActivityVanigamNumberReg.class);
            host.startActivity(regIntent);
        } else {
            app.share.ShareUtils.showCenteredToast(host.getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
        }
    }
}
