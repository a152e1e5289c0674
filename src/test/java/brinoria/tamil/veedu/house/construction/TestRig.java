package brinoria.tamil.veedu.house.construction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.click.ServicesFragment;
import app.share.AndroidUtils;
import app.util.PrefsStore;
import app.util.ShareUtils;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;

import example.backend.BackendServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the tests share: the backend stand-in, the home screen, starting screens, and stepping the main looper while the app's background tasks run. */
public final class TestRig {

    private TestRig() {
    }

    /** The backend stand-in, started once, its store back at the seed. */
    public static BackendServer backend() {
        BackendServer server = BackendServer.start();
        server.reset();
        return server;
    }

    /** Installed as on a device: the package carries its signing certificate (MainActivity logs its hash). */
    public static void signed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("01020304")};
    }

    /** The home screen on a later launch of the day, privacy agreed, once it has copied the guide's database. */
    public static ActivityController<MainActivity> home() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore prefs = new PrefsStore();
        prefs.setIntPref(app, AndroidUtils.getCurrentDate(), 1);
        prefs.setIntPref(app, "privacy", 1);
        signed();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(until(() -> prefs.getIntPref(app, "DB_MOVED" + ShareUtils.getVersionCode(app)) == 1));
        return home;
    }

    /** Taps tile n (from 1) of the home screen's first tab; the intent it starts. */
    public static Intent tile(MainActivity home, int n) {
        RecyclerView tiles = home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        tiles.getChildAt(n - 1).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the home screen's second tab (சேவைகள்) and taps its card n (from 0). */
    public static void card(MainActivity home, int n) {
        home.viewPager.setCurrentItem(1);
        settle();
        ((ServicesFragment) home.tabAdapter.instantiateItem(home.viewPager, 1)).recyclerView.getChildAt(n).findViewById(R.id.card).performClick();
    }

    /** The screen cls, built with intent, which must be the one that starts it. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until cond holds (background tasks post back to it), for at most 10 s. */
    public static boolean until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Lets queued work and short background tasks finish. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
