package app.main.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

// Starts the in-app review flow once the review info request has succeeded.
public final class ReviewLauncherListener implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;
    public final ReviewManager reviewManager;

    public ReviewLauncherListener(MainActivity activity, ReviewManager reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        MainActivity activity = this.activity;
        ReviewManager reviewManager = this.reviewManager;
        // Nothing is launched unless the request succeeded, so review_complete is written only
        // after the review flow was started.
        if (task.isSuccessful()) {
            ReviewInfo info = task.getResult();
            Task<Void> resultTask = reviewManager.launchReviewFlow(activity, info);
            // ReviewDoneListener is attached to the task of the launched flow.
            ReviewDoneListener doneListener = new ReviewDoneListener(activity);
            resultTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, doneListener);
        }
    }
}
