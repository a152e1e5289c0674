package app.upload;

import android.app.Dialog;

import brinoria.home.services.lib.vanigam.ActivityVanigamAdd;

public class ChoiceOneClickListener implements android.view.View.OnClickListener {
    public final ActivityVanigamAdd activity;
    public final Dialog dialog;

    public ChoiceOneClickListener(ActivityVanigamAdd activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        dialog.dismiss();
        // isShow is set to "1" before the task starts, so it is already in place when the task
        // runs.
        activity.isShow = "1";
        activity.okCard.setAlpha(0.5F);
        activity.okCard.setEnabled(false);
        activity.submitButton.setEnabled(false);
        // A new RegisterTask is built on every tap because an AsyncTask instance can execute only
        // once.
        ActivityVanigamAdd.RegisterTask regTask = activity.new RegisterTask();
        regTask.execute();
    }
}
