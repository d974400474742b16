package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.robolectric.shadows.ShadowLooper;

/**
 * STAND-IN host part: runs the app under Robolectric against the stand-in backend. Starts the
 * backend, points the app's base URLs at it (the app reads them from the dalveno.api.url and
 * dalveno.hrms.url system properties), and waits until the app's requests have settled.
 */
public final class Host {
    private static StandInBackend backend;

    private Host() {
    }

    /** A fresh backend with the seed's data, in place of the one before. */
    public static synchronized StandInBackend start() {
        if (backend != null) backend.stop();
        Device.reset();
        // a fresh install: the app's database singleton outlives a Robolectric test otherwise
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.dalveno.generic.database.DatabaseOpenHelper.class, "instance", null);
        try {
            backend = StandInBackend.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("dalveno.api.url", backend.mainUrl());
        System.setProperty("dalveno.hrms.url", backend.hrmsUrl());
        return backend;
    }

    /** Runs the main looper until no request is open and nothing has happened for a while. */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 30000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 250 && System.currentTimeMillis() < deadline) {
            boolean busy = !main.isIdle() || backend != null && backend.busy();
            // the device's clock moves with the wall clock, so delayed work comes due
            main.idleFor(Duration.ofMillis(10));
            if (busy) quietSince = System.currentTimeMillis();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
