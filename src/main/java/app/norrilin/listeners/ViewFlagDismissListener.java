/*
 * PrettyDialog button callback that dismisses its dialog and sets the activity's launchCount to 1.
 */
package app.norrilin.listeners;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinView;

public class ViewFlagDismissListener implements PrettyDialogCallback {
    public final ActivityNorrilinView view;
    public final PrettyDialog dialog;

    public ViewFlagDismissListener(ActivityNorrilinView view, PrettyDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
        // GuideShowOnDismissListener shows the interstitial when launchCount equals 1, so this
        // click is how this button can lead to that ad.
        view.launchCount = 1;
    }
}
