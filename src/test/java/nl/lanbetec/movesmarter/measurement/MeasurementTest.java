/*
 * Runs the measurement service inside the app under the ServiceHost shadow. Setup fixes the device
 * clock at NOW, stores a session and research consent, grants location permissions and opens
 * MainActivity; Main must bind the very service instance that its presenter's sensing module
 * holds. Tests then replay GPS fixes, send the stopMeasuring command, change the measurement
 * periods in the service's prefs and fire scheduled alarms. Results are checked by querying the
 * measurements SQLite database directly through count. ServiceHost.destroyAll tears the hosted
 * services down after each test.
 */
package nl.lanbetec.movesmarter.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import com.google.gson.Gson;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.stream.Collectors;
import model.Session;
import nl.welmerix.nipobase.ServiceHost;
import nl.welmerix.nipobase.presentation.main.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The measurement service as the app joins it: a logged-in member who accepted the research and
 * gave location opens Main, which binds the service and starts measuring.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class)
public class MeasurementTest {
    /** Wednesday 16 December 2026, 12:00. */
    private static final long NOW = new GregorianCalendar(2026, 11, 16, 12, 0).getTimeInMillis();
    private final Application app = RuntimeEnvironment.getApplication();
    private MeasurementService service;

    @Before
    public void startMeasuringFromMain() {
        // A fixed device clock makes period checks, alarm times and the location-timestamp queries
        // deterministic.
        ServiceHost.startDevice(NOW);
        // The second key is the one OnboardingStore.setResearchAccepted writes. Both values are
        // committed before Main is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("nl.welmerix.nipobase.data.account.session", new Gson().toJson(new Session(1001, "u-1001", "key")))
                .putBoolean("nl.welmerix.nipobase.data.onboarding.researchTrackingAccepted", true).commit();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_BACKGROUND_LOCATION");
        // setup runs Main through create, start and resume. Idling the main looper then delivers
        // the posted bind and start callbacks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Looks up the hosted instance by class name; assertSame proves Main's presenter reached
        // that same object.
        service = (MeasurementService) ServiceHost.SERVICES.get(MeasurementService.class.getName()).get();
        assertSame(service, main.presenter.researchStarter.sensingModule.module.service);
    }

    @After
    public void shutDown() {
        ServiceHost.destroyAll();
    }

    @Test
    public void measuringStartsAndTheStopCommandStopsIt() {
        assertTrue(service.collecting);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Starting logs one sensingevent row with sensing 1 and one power row at 80 percent.
        assertEquals(1, count("SELECT count(*) FROM sensingevent WHERE sensing = ?", "1"));
        assertEquals(1, count("SELECT count(*) FROM power WHERE percentage = ?", "80"));

        // The stop command arrives as a start intent with a command extra; idling lets the service
        // handle it.
        app.startService(new Intent(app, MeasurementService.class).putExtra("nl.lanbetec.command", "stopMeasuring"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.collecting);
        // Stopping adds exactly one sensingevent row with sensing 0.
        assertEquals(1, count("SELECT count(*) FROM sensingevent WHERE sensing = ?", "0"));
    }

    @Test
    public void aWalkBecomesAnEnRouteTripAndStandingStillAStaticTrip() {
        ServiceHost.playFixes(new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/fixes/walk.csv"))).lines()
                .collect(Collectors.toList()));
        // 21 fixes of the walk; the 12 that overlap the last one while standing are not stored.
        assertEquals(21, count("SELECT count(*) FROM location WHERE timestamp >= ?", String.valueOf(NOW)));
        // Exactly one trip of type 1 longer than 500 must exist, ending at the latest stored
        // location timestamp.
        assertEquals(1, count("SELECT count(*) FROM trip WHERE type = ? AND distance > ? AND endtime = (SELECT max(timestamp) FROM location)",
                "1", "500"));

        app.startService(new Intent(app, MeasurementService.class).putExtra("nl.lanbetec.command", "stopMeasuring"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the stop there is one type 0 trip that starts where the type 1 trip ended.
        assertEquals(1, count("SELECT count(*) FROM trip WHERE type = ? AND timestamp = (SELECT endtime FROM trip WHERE type = ?)", "0", "1"));
    }

    @Test
    public void aSkippedFixIsInjectedWhenTheNextOneMovesOn() {
        // Walking; the fix at 105 s overlaps the one at 100 s and is less accurate, so it is skipped,
        // and the next one, 25 s after the last stored fix, brings it in.
        ServiceHost.playFixes(Arrays.asList("52.090700,5.121400,10,0", "52.090950,5.121600,8,20", "52.091200,5.121800,8,40",
                "52.091450,5.122000,8,60", "52.091700,5.122200,8,80", "52.091950,5.122400,8,100", "52.091960,5.122405,12,105",
                "52.092200,5.122600,8,125"));
        // Only the 12 m fix exceeds 10, so one such row proves the skipped fix was stored after
        // all.
        assertEquals(1, count("SELECT count(*) FROM location WHERE accuracy > ?", "10"));
    }

    @Test
    public void theGlobalWakeLockIsTakenOnceAndReleasedWhenCollectingStops() {
        // A Monday-morning-only period excludes NOW and stops collecting before the wake lock
        // setting is turned on.
        service.prefs.edit().putString("app.measurementperiods", "Mon 07:00-Mon 08:00").commit();
        shadowOf(Looper.getMainLooper()).idle();
        service.prefs.edit().putString("client.android.globalWakelock", "true").commit();
        PowerManager.WakeLock held = MeasurementService.globalWakeLock;
        assertTrue(held.isHeld());

        // The period starts: collecting starts again with the lock already held.
        long nextMonday = new GregorianCalendar(2026, 11, 21, 7, 0).getTimeInMillis();
        // The clock is moved to the alarm's trigger time before firing, matching when the system
        // would fire it.
        SystemClock.setCurrentTimeMillis(nextMonday);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Picks the alarm by its exact trigger time; get throws if no such alarm was scheduled.
        alarms.fireAlarm(alarms.getScheduledAlarms().stream().filter(alarm -> alarm.getTriggerAtMs() == nextMonday).findFirst().get());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.collecting);
        // The very same lock object is still in use, so it was not taken a second time.
        assertSame(held, MeasurementService.globalWakeLock);

        app.startService(new Intent(app, MeasurementService.class).putExtra("nl.lanbetec.command", "stopMeasuring"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(held.isHeld());
    }

    @Test
    public void aWeeklyPeriodThatExcludesNowStopsCollectingUntilTheStartAlarmFires() {
        service.prefs.edit().putString("app.measurementperiods", "Mon 07:00-Mon 08:00").commit();
        shadowOf(Looper.getMainLooper()).idle();
        // The new period excludes NOW, so collecting stops as soon as the preference change is
        // handled.
        assertFalse(service.collecting);
        long nextMonday = new GregorianCalendar(2026, 11, 21, 7, 0).getTimeInMillis();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Besides the exact trigger time, the alarm must start a foreground service; that
        // identifies it as the start alarm.
        ShadowAlarmManager.ScheduledAlarm start = alarms.getScheduledAlarms().stream()
                .filter(alarm -> alarm.getTriggerAtMs() == nextMonday && shadowOf(alarm.operation).isForegroundService()).findFirst().get();

        // The system fires it when the device clock reaches its time.
        SystemClock.setCurrentTimeMillis(nextMonday);
        alarms.fireAlarm(start);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.collecting);
    }

    /**
     * Opens the measurements database read-only for a single query and closes it in finally, even
     * if the query throws. longForQuery returns the first column of the first row, here the count.
     */
    private long count(String sql, String... values) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("measurements").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.longForQuery(db, sql, values);
        } finally {
            db.close();
        }
    }
}
