/*
 * On dialog dismissal, shows ST_Activity's interstitial ad when the activity's counter equals 1,
 * which ActivityFlagDismissListener sets; any other value leaves the dismissal silent.
 */
package app.push.ui;

import android.content.DialogInterface;

import brinoria.tamil.veedu.house.construction.push_notification.ST_Activity;

public class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final ST_Activity activity;

    public ActivityDismissListener(ST_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.counter == 1) {
            activity.interstitialAd.show();
        }
    }
}
