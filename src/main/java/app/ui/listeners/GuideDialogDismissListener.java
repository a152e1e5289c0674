package app.ui.listeners;

import android.content.DialogInterface;

import brinoria.tamil.veedu.house.construction.puthiya_varavu.ActivityView;

public class GuideDialogDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityView activity;

    public GuideDialogDismissListener(ActivityView activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any counter other than 1 ends the dismiss without showing the ad.
        if (activity.counter == 1)
            activity.interstitialAd.show();
    }
}
