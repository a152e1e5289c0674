/*
 * Runs after an OTP resend. It shows a toast and empties all six OTP entry fields. It touches
 * views, so it has to run on the UI thread.
 */
package app.upload;

import app.share.ShareUtils;

import brinoria.home.services.lib.vanigam.AcitivtyVanigamOtpVerification;

public class OtpResetTask implements Runnable {
    public final AcitivtyVanigamOtpVerification.CheckUserTask helper;

    public OtpResetTask(AcitivtyVanigamOtpVerification.CheckUserTask helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        ShareUtils.showCenteredToast(helper.activity, "OTP has been resent");
        helper.activity.otpentr1.setText("");
        helper.activity.otpentr2.setText("");
        helper.activity.otpentr3.setText("");
        helper.activity.otpentr4.setText("");
        helper.activity.otpentr5.setText("");
        helper.activity.otpentr6.setText("");
        // Focus is cleared from every box before the first one requests it, so input resumes at
        // the first digit.
        helper.activity.otpentr1.clearFocus();
        helper.activity.otpentr2.clearFocus();
        helper.activity.otpentr3.clearFocus();
        helper.activity.otpentr4.clearFocus();
        helper.activity.otpentr5.clearFocus();
        helper.activity.otpentr6.clearFocus();
        helper.activity.otpentr1.requestFocus();
    }
}
