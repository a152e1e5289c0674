package app.main.listeners;

import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import java.util.concurrent.Executor;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

// Starts the in-app review flow once the review info request has succeeded.
public final class ReviewLauncherListener implements e.c.a.f.a.i.a {
    public final MainActivity activity;
    public final e.c.a.f.a.g.c_2 reviewManager;

    public ReviewLauncherListener(MainActivity activity, e.c.a.f.a.g.c_2 reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void a(e.c.a.f.a.i.r task) {
        MainActivity activity = this.activity;
        e.c.a.f.a.g.c_2 reviewManager = this.reviewManager;
        // Nothing is launched unless task.f() returns true, so review_complete is written only
        // after a review intent was started.
        if (task.f()) {
            ReviewInfo info = (ReviewInfo) task.e();
            // getClass() throws NullPointerException here if reviewManager is null, before any
            // intent is built.
            reviewManager.getClass();
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", info.a());
            intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            e.c.a.f.a.i.n<Integer> completionSource = new e.c.a.f.a.i.n<>();
            intent.putExtra("result_receiver", new e.c.a.f.a.g.b(reviewManager.b, completionSource));
            activity.startActivity(intent);
            e.c.a.f.a.i.r resultTask = completionSource.a;
            // ReviewDoneListener is attached after startActivity, to the task of the same
            // completionSource handed over in result_receiver.
            ReviewDoneListener doneListener = new ReviewDoneListener(activity);
            resultTask.getClass();
            Executor executor = e.c.a.f.a.i.e_2.a;
            resultTask.b.a(new e.c.a.f.a.i.g_2<>(executor, doneListener));
            resultTask.d();
        }
    }
}
