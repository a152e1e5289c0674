/*
 * Runs when a dialog closes and shows the activity's interstitial ad, but only when the activity's
 * launchCount equals 1.
 */
package app.norrilin.listeners;

import android.content.DialogInterface;

import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinView;

public class GuideShowOnDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityNorrilinView activity;

    public GuideShowOnDismissListener(ActivityNorrilinView activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // ViewFlagDismissListener sets launchCount to 1 on its button click, which is one way this
        // branch is reached.
        if (activity.launchCount == 1) {
            activity.interstitialAd.show();
        }
    }
}
