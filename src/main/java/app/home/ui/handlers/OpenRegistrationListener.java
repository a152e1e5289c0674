package app.home.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.share.ShareUtils;
import brinoria.home.services.lib.home_service.ActivityNumberReg;

/**
 * Positive listener for the registration dialog: opens the number
 * registration screen. Checks network availability first and shows a toast
 * if offline.
 */
public class OpenRegistrationListener implements View.OnClickListener {

    public final HomeServiceListFragment owner;
    public final Dialog dialog;

    /**
     * Positive listener for the registration dialog: opens the number
     * registration screen. Checks network availability first.
     *
     * @param fragment host fragment
     * @param dialog   dialog to close
     */
    public OpenRegistrationListener(HomeServiceListFragment fragment, Dialog dialog) {
        this.owner = fragment;
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog and launches the number-reg activity; shows
     * an offline toast instead when there is no network.
     *
     * @param view the view that was clicked
     */
    @Override
    public void onClick(View view) {
        // When offline the dialog stays open, so the user can retry after reconnecting.
        if (ShareUtils.isNetworkAvailable(owner.getContext())) {
            // The dialog is dismissed only on the online path, before the launch.
            dialog.dismiss();
            Intent intent = new Intent(owner.getContext(), ActivityNumberReg.class);
            owner.startActivity(intent);
        } else {
            ShareUtils.showCenteredToast(owner.getContext(), "இணையதள சேவையை சரிபார்க்கவும்");
        }
    }
}
