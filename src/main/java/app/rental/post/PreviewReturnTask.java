/*
 * Runnable that shows a Tamil retry error toast, sends the user to Main_Rental and closes the
 * Preview_activity_link screen.
 */
package app.rental.post;

import android.content.Intent;

import app.share.AndroidUtils;
import brinoria.tamil.veedu.house.construction.rental.Main_Rental;
import brinoria.tamil.veedu.house.construction.rental.Preview_activity_link;

public class PreviewReturnTask implements Runnable {
    public final Preview_activity_link activity;

    public PreviewReturnTask(Preview_activity_link activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AndroidUtils.showToast(activity, "தவறு ஏற்பட்டுள்ளது. மீண்டும் முயற்சிக்கவும் ");
        Intent intent = new Intent(activity, Main_Rental.class);
        // With CLEAR_TOP, a Main_Rental already in the task is brought up and the activities above
        // it are removed; finish then ends this one too.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
