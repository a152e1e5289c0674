package app.home.ui.handlers;

import app.share.ShareUtils;
import brinoria.home.services.lib.home_service.AcitivtyOtpVerification;

/**
 * Runnable that shows a toast confirming the OTP resend and clears all OTP
 * input fields.
 */
public class OtpResetRunnable implements Runnable {
    public final AcitivtyOtpVerification.CheckUserTask task;

    /** @param task the enclosing {@link AcitivtyOtpVerification.CheckUserTask} that owns the OTP fields */
    public OtpResetRunnable(AcitivtyOtpVerification.CheckUserTask task) {
        this.task = task;
    }

    /** Shows a confirmation toast, clears all six OTP input fields, and returns focus to the first digit. */
    @Override
    public void run() {
        // Both the toast and the field reset must run on the UI thread, since they touch widgets.
        ShareUtils.showCenteredToast(task.activity, "OTP has been resent");

        // Text is cleared before any focus change, so the field that gets focus is already empty.
        task.activity.otpDigit1.setText("");
        task.activity.otpDigit2.setText("");
        task.activity.otpDigit3.setText("");
        task.activity.otpDigit4.setText("");
        task.activity.otpDigit5.setText("");
        task.activity.otpDigit6.setText("");

        // Focus is cleared from all six digits first, so the single requestFocus below leaves only
        // the first digit focused, whichever one held focus before.
        task.activity.otpDigit1.clearFocus();
        task.activity.otpDigit2.clearFocus();
        task.activity.otpDigit3.clearFocus();
        task.activity.otpDigit4.clearFocus();
        task.activity.otpDigit5.clearFocus();
        task.activity.otpDigit6.clearFocus();

        task.activity.otpDigit1.requestFocus();
    }

}
