/*
 * PrettyDialog button callback that dismisses its dialog and then sets ST_Activity's counter to 1.
 */
package app.push.ui;

import libs.mjn.prettydialog.PrettyDialogCallback;
import libs.mjn.prettydialog.PrettyDialog;

import brinoria.tamil.veedu.house.construction.push_notification.ST_Activity;

public class ActivityFlagDismissListener implements PrettyDialogCallback {
    public final PrettyDialog dialog;
    public final ST_Activity activity;

    public ActivityFlagDismissListener(ST_Activity activity, PrettyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
        // ActivityDismissListener shows the interstitial only when counter equals 1, so this click
        // is what lets a later dismissal lead to the ad.
        activity.counter = 1;

    }
}
