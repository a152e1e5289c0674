package app.upload;

import app.Custom_toast;

import brinoria.home.services.lib.vanigam.AcitivtyVanigamOtpVerification;

/**
 * Shows a resend notice, clears all six OTP fields and puts the cursor back in the first one.
 */
public class OtpResetTask implements Runnable {
    public final AcitivtyVanigamOtpVerification.CheckUserTask helper;

    public OtpResetTask(AcitivtyVanigamOtpVerification.CheckUserTask helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        Custom_toast.showCenteredToast(helper.activity, "OTP has been resent");
        helper.activity.otpField1.setText("");
        helper.activity.otpField2.setText("");
        helper.activity.otpField3.setText("");
        helper.activity.otpField4.setText("");
        helper.activity.otpField5.setText("");
        helper.activity.otpField6.setText("");
        // Focus is cleared from every field before the first requests it, so entry restarts at the
        // first digit.
        helper.activity.otpField1.clearFocus();
        helper.activity.otpField2.clearFocus();
        helper.activity.otpField3.clearFocus();
        helper.activity.otpField4.clearFocus();
        helper.activity.otpField5.clearFocus();
        helper.activity.otpField6.clearFocus();
        helper.activity.otpField1.requestFocus();
    }
}
