/*
 * Button callback for a guide PrettyDialog: it closes the dialog and then sets the shared counter
 * field on the given ActivityView to 1.
 */
package app.ui.listeners;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import brinoria.tamil.veedu.house.construction.puthiya_varavu.ActivityView;

public class GuideDismissCallback implements PrettyDialogCallback {
    public final ActivityView activity;
    public final PrettyDialog dialog;

    public GuideDismissCallback(ActivityView activity, PrettyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
        // GuideDialogDismissListener checks this value to decide whether to show the ad next.
        activity.counter = 1;
    }
}
