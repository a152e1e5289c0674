/*
 * Runnable that shows a fixed Tamil error toast asking to retry, on the activity of the
 * SubmitRentTask's outer RentDetailsFragment.
 */
package app.rental.post;

import app.share.AndroidUtils;

public class ToastTask implements Runnable {
    public final RentDetailsFragment.SubmitRentTask holder;

    public ToastTask(RentDetailsFragment.SubmitRentTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        AndroidUtils.showToast(holder.outer.getActivity(), "தவறு ஏற்பட்டுள்ளது மீண்டும் முயற்சிக்கவும்");
    }
}
