package app.main.listeners;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public final class ReviewDoneListener implements e.c.a.f.a.i.a {
    public final MainActivity activity;

    public ReviewDoneListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(e.c.a.f.a.i.r task) {
        MainActivity activity = this.activity;
        // Written whatever the task outcome, since the task is never inspected.
        MainActivity.preferences.putString(activity, "review_complete", "review_completed");
    }
}
