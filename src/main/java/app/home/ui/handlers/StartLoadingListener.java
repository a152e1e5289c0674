package app.home.ui.handlers;

import android.app.Dialog;
import android.view.View;

import app.share.ShareUtils;

/**
 * Click listener for a dialog control on {@code ServiceProfileFragment};
 * after verifying connectivity it resets the action type, starts the
 * request task and dismisses the dialog.
 */
public class StartLoadingListener implements View.OnClickListener {

    public final ServiceProfileFragment owner;
    public final Dialog dialog;

    /**
     * Click listener for the service-profile screen's dialog.
     *
     * @param fragment host fragment that owns the request task
     * @param dialog   dialog containing the button
     */
    public StartLoadingListener(ServiceProfileFragment fragment, Dialog dialog) {
        this.owner = fragment;
        this.dialog = dialog;
    }

    /**
     * Starts the request task on click.
     *
     * @param view the view that was clicked
     */
    @Override
    public void onClick(View view) {
        // When offline the dialog stays open and nothing is started.
        if (!ShareUtils.isNetworkAvailable(owner.getActivity())) {
            ShareUtils.showToast(owner.getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
        } else {
            // checkType is reset to 0 before the task is created, so the new task sees the reset
            // value.
            owner.checkType = 0;
            // A fresh task is created on each click because an AsyncTask runs only once. execute
            // only queues the work, so the dialog closes right away.
            owner.new UserStatusTask().execute(new String[0]);
            dialog.dismiss();
        }
    }
}
