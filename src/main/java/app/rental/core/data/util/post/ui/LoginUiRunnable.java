package app.rental.core.data.util.post.ui;

import app.share.AndroidUtils;
import brinoria.tamil.veedu.house.construction.rental.registration.Main_otp;

/**
 * Runs once an existing user's details are stored: confirms the verification and closes the OTP
 * screen, back to the screen that asked for it.
 */
public class LoginUiRunnable implements Runnable {
    public final Main_otp.LoginCheckTask task;

    public LoginUiRunnable(Main_otp.LoginCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AndroidUtils.showToast(task.outer, "OTP Verified Successfully");
        task.outer.finish();
    }
}
