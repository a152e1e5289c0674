/*
 * Runnable that shows a fixed Tamil error toast asking to try again, using the outer Post_Activity
 * of its EditPostLoadTask as the context.
 */
package app.rental.post;

import app.share.AndroidUtils;
import brinoria.tamil.veedu.house.construction.rental.Post_Activity;

public class PostToastTask implements Runnable {
    public final Post_Activity.EditPostLoadTask holder;

    public PostToastTask(Post_Activity.EditPostLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        AndroidUtils.showToast(holder.outer, "தவறு ஏற்பட்டுள்ளது. மீண்டும் முயற்சிக்கவும் ");
    }
}
