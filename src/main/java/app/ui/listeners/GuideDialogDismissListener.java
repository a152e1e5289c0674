package app.ui.listeners;

import android.content.DialogInterface;

import brinoria.tamil.veedu.house.construction.puthiya_varavu.ActivityView;

public class GuideDialogDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityView activity;

    public GuideDialogDismissListener(ActivityView activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any guideState other than 1 ends the dismiss without showing another dialog.
        if (activity.guideState == 1)
            activity.guideDialog.show();
    }
}
