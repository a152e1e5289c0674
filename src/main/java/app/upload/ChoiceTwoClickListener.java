package app.upload;

import brinoria.home.services.lib.vanigam.ActivityVanigamAdd;

public class ChoiceTwoClickListener implements android.view.View.OnClickListener {
    public final ActivityVanigamAdd activity;
    public final android.app.Dialog dialog;

    public ChoiceTwoClickListener(ActivityVanigamAdd activity, android.app.Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        dialog.dismiss();
        // str_show is set to "2" before the task starts, so it is already in place when the task
        // runs.
        activity.str_show = "2";
        activity.ok.setAlpha(0.5F);
        activity.ok.setEnabled(false);
        activity.button.setEnabled(false);
        // A new UserStatusTask is built on every tap because an AsyncTask instance can execute only
        // once.
        ActivityVanigamAdd.UserStatusTask regTask = activity.new UserStatusTask();
        regTask.execute();
    }
}
