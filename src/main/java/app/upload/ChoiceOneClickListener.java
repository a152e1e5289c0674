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
        // str_show is set to "1" before the task starts, so it is already in place when the task
        // runs.
        activity.str_show = "1";
        activity.ok.setAlpha(0.5F);
        activity.ok.setEnabled(false);
        activity.button.setEnabled(false);
        // A new UserStatusTask is built on every tap because an AsyncTask instance can execute only
        // once.
        ActivityVanigamAdd.UserStatusTask regTask = activity.new UserStatusTask();
        regTask.execute();
    }
}
