package app.push.ui;

import app.dialog.DialogClickListener;
import app.dialog.MessageDialog;

import brinoria.tamil.veedu.house.construction.push_notification.ST_Activity;

public class ActivityFlagDismissListener implements DialogClickListener {
    public final MessageDialog dialog;
    public final ST_Activity activity;

    public ActivityFlagDismissListener(ST_Activity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void dismissDialog() {
        dialog.dismiss();
        activity.counter = 1;

    }
}
