package nl.welmerix.nipobase;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import keystore.AndroidKeyStoreProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowSystem;

/**
 * The host's part for the app's own services, as the system plays it: a service that is started or
 * bound is created once; a start sends it onStartCommand, a binding is connected with the binder
 * its onBind returns. Both happen on the main looper after the call, as on a device. Robolectric
 * still records the starts (getNextStartedService). It also plays the device the measurement runs
 * on: keystore, clock and its alarms, battery and location fixes.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ServiceHost extends ShadowContextImpl {
    /** The created services by class name. */
    public static final Map<String, ServiceController<? extends Service>> SERVICES = new LinkedHashMap<>();
    /** The connected bindings and the component each is bound to. */
    public static final Map<ServiceConnection, ComponentName> BINDINGS = new LinkedHashMap<>();
    private static int startId;

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        post(() -> service(intent).withIntent(intent).startCommand(0, ++startId));
        return super.startService(intent);
    }

    @Implementation
    @Override
    protected ComponentName startForegroundService(Intent intent) {
        return startService(intent);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        post(() -> {
            BINDINGS.put(connection, intent.getComponent());
            connection.onServiceConnected(intent.getComponent(), service(intent).get().onBind(intent));
        });
        return true;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        BINDINGS.remove(connection);
        super.unbindService(connection);
    }

    /**
     * The service the intent names, created on first use (it is kept before onCreate, since
     * create() runs the main looper, where a start may wait for the same service).
     */
    public static ServiceController<? extends Service> service(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = SERVICES.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            SERVICES.put(name, controller);
            controller.create();
        }
        return controller;
    }

    /** Destroys every created service, as when the device shuts down; bound clients are told. */
    public static void destroyAll() {
        BINDINGS.forEach((connection, component) -> connection.onServiceDisconnected(component));
        BINDINGS.clear();
        for (ServiceController<? extends Service> controller : SERVICES.values()) {
            controller.destroy();
        }
        SERVICES.clear();
    }

    /**
     * The device as the host gives it: the keystore, the wall clock at the given time, network
     * location on (as gps already is) and a battery at 80 %.
     */
    public static void startDevice(long now) {
        AndroidKeyStoreProvider.install();
        SystemClock.setCurrentTimeMillis(now);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /**
     * Feeds fixes given as CSV lines (latitude,longitude,accuracy,seconds after the first fix; other
     * lines are skipped) to the location provider the app listens to (gps, else network), moving
     * the device clock to each fix first.
     */
    public static void playFixes(List<String> lines) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        long start = ShadowSystem.currentTimeMillis();
        for (String line : lines) {
            if (!line.matches("\\s*-?[0-9].*")) {
                continue;
            }
            String[] values = line.split(",");
            SystemClock.setCurrentTimeMillis(start + (long) (Double.parseDouble(values[3]) * 1000));
            shadowOf(Looper.getMainLooper()).idle();
            Location fix = new Location(shadowOf(manager).getLocationRequests("gps").isEmpty() ? "network" : "gps");
            fix.setLatitude(Double.parseDouble(values[0]));
            fix.setLongitude(Double.parseDouble(values[1]));
            fix.setAccuracy(Float.parseFloat(values[2]));
            fix.setTime(ShadowSystem.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Moves the device clock on by the given time as the system's alarm clock sees it: each alarm
     * fires when the clock reaches its time (a repeating one again at its interval), and one
     * already due fires at once; the work it starts finishes before the clock moves on.
     */
    public static void moveClock(long millis) throws InterruptedException {
        AlarmManager manager = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        long end = ShadowSystem.currentTimeMillis() + millis;
        while (true) {
            ScheduledAlarm next = shadowOf(manager).getScheduledAlarms().stream()
                    .min(Comparator.comparingLong(ServiceHost::dueAt)).orElse(null);
            long until = next == null ? end : Math.min(end, dueAt(next));
            if (until > ShadowSystem.currentTimeMillis()) {
                shadowOf(Looper.getMainLooper()).idleFor(until - ShadowSystem.currentTimeMillis(), TimeUnit.MILLISECONDS);
            }
            if (next == null || dueAt(next) > end) {
                return;
            }
            shadowOf(manager).fireAlarm(next);
            settleTasks();
        }
    }

    /** Runs the main looper and the app's background tasks until neither has work left. */
    public static void settleTasks() throws InterruptedException {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.execute(done::countDown);
            if (!done.await(20, TimeUnit.SECONDS)) {
                throw new IllegalStateException("background tasks still running after 20 s");
            }
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The wall-clock time an alarm falls due: RTC alarms give it, elapsed-realtime ones count from boot. */
    static long dueAt(ScheduledAlarm alarm) {
        return alarm.type == AlarmManager.RTC_WAKEUP || alarm.type == AlarmManager.RTC ? alarm.triggerAtTime
                : alarm.triggerAtTime - SystemClock.elapsedRealtime() + ShadowSystem.currentTimeMillis();
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    @Resetter
    public static void reset() {
        SERVICES.clear();
        BINDINGS.clear();
        startId = 0;
    }
}
