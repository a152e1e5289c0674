package app.image;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.Collections;

import app.share.AppRequestManager;

/**
 * The app's Glide entry point: every with(...) gives the one application-wide AppRequestManager,
 * as Glide.with(applicationContext) does, so each request builds an AppRequestBuilder.
 */
public class ImageLoader {
    private static Glide glide;
    private static AppRequestManager manager;

    public static synchronized AppRequestManager with(Context context) {
        Glide current = Glide.get(context);
        if (manager == null || glide != current) {
            glide = current;
            // The application is always started, so requests run as soon as they are made.
            manager = new AppRequestManager(current, new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    listener.onStart();
                }

                @Override
                public void removeListener(LifecycleListener listener) {
                }
            }, Collections::emptySet, context.getApplicationContext());
        }
        return manager;
    }

    public static AppRequestManager with(Activity activity) {
        return with((Context) activity);
    }

    public static AppRequestManager with(FragmentActivity activity) {
        return with((Context) activity);
    }

    public static AppRequestManager withActivity(Activity activity) {
        return with((Context) activity);
    }

    public static AppRequestManager withContext(FragmentActivity activity) {
        return with((Context) activity);
    }
}
