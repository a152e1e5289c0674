/*
 * Stores review_complete = "review_completed" once the in-app review flow task completes.
 * OnCompleteListener runs for success and failure alike, so the preference is written whatever the
 * task outcome.
 */
package app.main.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public final class ReviewDoneListener implements OnCompleteListener<Void> {
    public final MainActivity activity;

    public ReviewDoneListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        MainActivity activity = this.activity;
        MainActivity.preferences.putString(activity, "review_complete", "review_completed");
    }
}
