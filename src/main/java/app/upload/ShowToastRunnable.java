/*
 * Runnable that shows a centered error toast on the activity owning a ServiceSubmitTask, reaching
 * that activity through the task's activity field.
 */
package app.upload;

import brinoria.home.services.lib.vanigam.ActivityVanigamAdd;

public class ShowToastRunnable implements Runnable {
    public final ActivityVanigamAdd.ServiceSubmitTask holder;

    public ShowToastRunnable(ActivityVanigamAdd.ServiceSubmitTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        app.share.ShareUtils.showCenteredToast(holder.activity, "தவறு ஏற்பட்டுள்ளது மீண்டும் முயற்சிக்கவும்");
    }
}
