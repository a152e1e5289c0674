package app.home.ui.handlers;

import app.share.ShareUtils;
import brinoria.home.services.lib.home_service.ActivityHomeServiceAdd;

/**
 * Runnable used by the submit AsyncTask to toast an error message on the UI
 * thread, asking the user to try again.
 */
public class ToastRunnable implements Runnable {
    public final ActivityHomeServiceAdd.UserRegisterTask target;

    /** @param target the enclosing service-submit AsyncTask */
    public ToastRunnable(ActivityHomeServiceAdd.UserRegisterTask target) {
        this.target = target;
    }

    /** Toasts a centered error message on the UI thread. */
    @Override
    public void run() {
        // A toast must be shown from the UI thread, so the background submit task posts this
        // runnable instead of toasting directly.
        ShareUtils.showCenteredToast(target.activity, "தவறு ஏற்பட்டுள்ளது மீண்டும் முயற்சிக்கவும்");
    }
}
