package app.norrilin.listeners;

import app.dialog.DialogClickListener;
import app.dialog.MessageDialog;

import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinView;

public class ViewFlagDismissListener implements DialogClickListener {
    public final ActivityNorrilinView view;
    public final MessageDialog dialog;

    public ViewFlagDismissListener(ActivityNorrilinView view, MessageDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    /**
     * Sets launchCount to 1, the value GuideShowOnDismissListener requires before showing the
     * interstitial.
     */
    @Override
    public void dismissDialog() {
        dialog.dismiss();
        view.launchCount = 1;
    }
}
