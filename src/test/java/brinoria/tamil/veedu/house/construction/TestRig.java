package brinoria.tamil.veedu.house.construction;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import example.backend.BackendServer;

import java.util.function.BooleanSupplier;

/** What the tests share: the backend stand-in, and stepping the main looper while the app's background tasks run. */
public final class TestRig {

    private TestRig() {
    }

    /** The backend stand-in, started once, its store back at the seed. */
    public static BackendServer backend() {
        BackendServer server = BackendServer.start();
        server.reset();
        return server;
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
