package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * STAND-IN host part: runs the app under Robolectric against the stand-in backend. Starts the
 * backend, points the app's base URLs at it (the app reads them from the dalveno.api.url and
 * dalveno.hrms.url system properties), and waits until the app's requests have settled.
 */
public final class Host {
    private static StandInBackend backend;
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>>
            services = new java.util.HashMap<>();

    private Host() {
    }

    /** A fresh backend with the seed's data, in place of the one before. */
    public static synchronized StandInBackend start() {
        if (backend != null) backend.stop();
        Device.reset();
        services.clear();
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

    /**
     * What the device does for the app in the background: runs the services it starts or stops,
     * and fires its alarms as they come due. Returns whether anything happened.
     */
    @SuppressWarnings("unchecked")
    private static boolean runServicesAndAlarms() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        boolean happened = false;
        android.content.Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            happened = true;
            String name = intent.getComponent().getClassName();
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> controller = services.get(name);
            if (controller == null) {
                try {
                    controller = org.robolectric.Robolectric.buildService(
                            (Class<? extends android.app.Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, services.size());
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            happened = true;
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> controller =
                    services.remove(intent.getComponent().getClassName());
            if (controller != null) controller.destroy();
        }
        for (java.util.Iterator<org.robolectric.android.controller.ServiceController<? extends android.app.Service>> it =
             services.values().iterator(); it.hasNext(); ) {
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> controller = it.next();
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                it.remove();
                controller.destroy();
                happened = true;
            }
        }
        android.app.AlarmManager alarms = app.getSystemService(android.app.AlarmManager.class);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        if (next != null) {
            boolean elapsed = next.type == android.app.AlarmManager.ELAPSED_REALTIME
                    || next.type == android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP;
            long now = elapsed ? android.os.SystemClock.elapsedRealtime() : System.currentTimeMillis();
            if (next.triggerAtTime <= now) {
                shadowOf(alarms).fireAlarm(next);
                happened = true;
            }
        }
        return happened;
    }

    /**
     * Whether the app's background threads are at work: OkHttp names a thread after the request it
     * runs (reading the reply and handing it to the app's callback), and Picasso names a hunter
     * thread after the image it fetches.
     */
    private static boolean appThreadsBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            // a pool thread that was just handed a request runs before it takes the request's name
            if (name.startsWith("OkHttp http") || name.equals("OkHttp Dispatcher") && t.getState() == Thread.State.RUNNABLE
                    || name.startsWith("Picasso-") && !name.equals("Picasso-Idle") && !name.equals("Picasso-refQueue")
                    && !name.equals("Picasso-Dispatcher") && !name.equals("Picasso-Stats")) {
                return true;
            }
        }
        // Picasso's dispatcher holds finished images back a while before it hands them on
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (!looper.getThread().getName().equals("Picasso-Dispatcher")) continue;
            synchronized (looper.getQueue()) {
                for (android.os.Message m = ReflectionHelpers.getField(looper.getQueue(), "mMessages"); m != null;
                        m = ReflectionHelpers.getField(m, "next")) {
                    if (m.getTarget() != null && m.getTarget().getClass().getName().endsWith("DispatcherHandler")) return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until no request is open and nothing has happened for a while. */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 30000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            // the device's clock moves on (faster than the wall clock), so delayed work comes due
            main.idleFor(Duration.ofMillis(40));
            // looked at after idleFor, so what it ran counts, and the main looper last, so a reply
            // the app's threads hand it between the looks is still seen
            boolean busy = backend != null && backend.busy() || appThreadsBusy() || !main.isIdle() || runServicesAndAlarms();
            if (busy) quietSince = System.currentTimeMillis();
            // only a look that found nothing ends the wait, however long idleFor or the sleep took
            else if (System.currentTimeMillis() - quietSince >= 100) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
