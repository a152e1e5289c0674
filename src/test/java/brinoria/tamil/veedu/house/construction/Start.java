package brinoria.tamil.veedu.house.construction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The start command (README): does the host's part and no more. It starts the backend stand-in,
 * lets Firebase initialise as the device does at process start, resolves the launcher activity
 * from the manifest, launches it the way the launcher does, steps the main looper until the screen
 * settles and prints what the screen shows: the view tree with its texts, then any dialog on top.
 * Not a test of its own (the name has no Test suffix, so `mvn test` leaves it out); run it with
 * `mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TestRig.backend();
        Context context = RuntimeEnvironment.getApplication();
        // what the device has at process start: Firebase initialised by its content provider, and
        // the installed package carrying its signing certificate
        FirebaseApp.initializeApp(context);
        TestRig.signed();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        String name = found.get(0).activityInfo.name;
        launch.setClassName(context, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();

        // Background work (the server calls) posts back to the main looper: step it until the
        // printed screen stays the same for a while, at most 15 s.
        String shown = "";
        long end = System.currentTimeMillis() + 15_000;
        int same = 0;
        while (same < 5 && System.currentTimeMillis() < end) {
            TestRig.settle();
            String now = screen(activity);
            same = now.equals(shown) ? same + 1 : 0;
            shown = now;
        }
        System.out.println("=== " + name);
        System.out.print(shown);
    }

    private static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        print(activity.getWindow().getDecorView(), "", out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("--- dialog\n");
                print(dialog.getWindow().getDecorView(), "", out);
            }
        }
        return out.toString();
    }

    private static void print(View view, String indent, StringBuilder out) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view.getVisibility() == View.INVISIBLE) {
            out.append(" (invisible)");
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append(" \"").append(text.getText()).append('"');
            } else if (view instanceof EditText && text.getHint() != null) {
                out.append(" hint \"").append(text.getHint()).append('"');
            }
        }
        if (view.getContentDescription() != null) {
            out.append(" [").append(view.getContentDescription()).append(']');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
