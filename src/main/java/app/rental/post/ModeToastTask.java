/*
 * Runnable that shows a fixed Tamil error toast asking the user to retry, on the activity of the
 * PostRentalTask's outer fragment.
 */
package app.rental.post;

import app.share.AndroidUtils;

public class ModeToastTask implements Runnable {
    public final RentalDetailsFragment.PostRentalTask holder;

    public ModeToastTask(RentalDetailsFragment.PostRentalTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        AndroidUtils.showToast(holder.outer.getActivity(), "தவறு ஏற்பட்டுள்ளது மீண்டும் முயற்சிக்கவும்");
    }
}
