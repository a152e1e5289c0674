/*
 * A CountDownTimer behind the splash dialog that decrements the activity's exitTimeout on each
 * tick. When the timer ends it opens the privacy dialog if the stored privacy value is 0 and
 * otherwise requests an in-app review, then closes the splash dialog.
 */
package app.main.listeners;

import android.app.Dialog;
import android.os.CountDownTimer;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class SplashCountDownTimer extends CountDownTimer {

    private final MainActivity activity;
    private final Dialog dialog;

    public SplashCountDownTimer(MainActivity activity, long hour, long interval, Dialog dialog) {
        super(hour, interval);
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onFinish() {
        try {
            // Privacy 0 means the privacy dialog is shown; any other value goes straight to the
            // review request.
            if (MainActivity.preferences.getInt(activity, "privacy") == 0) {
                activity.showPrivacyDialog();
            } else {
                activity.requestInAppReview();
            }
            // Inside the try, so if either call throws, the exception is printed and the splash
            // dialog is left open.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long l) {
        activity.exitTimeout--;
    }
}
