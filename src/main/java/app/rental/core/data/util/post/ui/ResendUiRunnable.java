package app.rental.core.data.util.post.ui;

import app.share.AndroidUtils;
import brinoria.tamil.veedu.house.construction.rental.registration.Main_otp;

/**
 * Runs after an OTP resend: says so, clears the six OTP fields and puts the cursor back in the
 * first one.
 */
public class ResendUiRunnable implements Runnable {
    public final Main_otp.ResendOtpTask task;

    public ResendUiRunnable(Main_otp.ResendOtpTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Main_otp activity = task.outer;
        AndroidUtils.showToast(activity, "OTP has been resent");
        activity.txtotp.setText("");
        activity.txtotp1.setText("");
        activity.txtotp2.setText("");
        activity.txtotp3.setText("");
        activity.txtotp4.setText("");
        activity.txtotp5.setText("");
        activity.txtotp.clearFocus();
        activity.txtotp1.clearFocus();
        activity.txtotp2.clearFocus();
        activity.txtotp3.clearFocus();
        activity.txtotp4.clearFocus();
        activity.txtotp5.clearFocus();
        activity.txtotp.requestFocus();
    }
}
