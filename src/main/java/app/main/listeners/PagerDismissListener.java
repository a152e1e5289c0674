package app.main.listeners;

import android.content.DialogInterface;

import brinoria.tamil.veedu.house.construction.activity.ActivityViewPager;

public class PagerDismissListener implements DialogInterface.OnDismissListener {

   private final ActivityViewPager tauchingActivity;

    public PagerDismissListener(ActivityViewPager tauchingActivity) {
        this.tauchingActivity = tauchingActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only exactly 1 shows the interstitial. The flag is not cleared here, so later dismissals also
        // show it.
        if (tauchingActivity.flag == 1) {
            tauchingActivity.interstitialAd.show();
        }
    }
}
