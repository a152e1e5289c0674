package app.ui.listeners;

import ui.dialog.message.ButtonClickListener;
import ui.dialog.message.MessageDialog;

import brinoria.tamil.veedu.house.construction.puthiya_varavu.ActivityView;

public class GuideDismissCallback implements ButtonClickListener {
    public final ActivityView activity;
    public final MessageDialog dialog;

    public GuideDismissCallback(ActivityView activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.dismiss();
        // GuideDialogDismissListener checks this value to decide whether to show guideDialog next.
        activity.guideState = 1;
    }
}
