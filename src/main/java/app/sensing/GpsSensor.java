/*
 * Keeps a GPS location subscription alive with a watchdog that runs about once a minute, and
 * passes each fix to listeners and an optional CSV log. start() records the time limit, posts a
 * GpsTask that subscribes, registers GpsToggleReceiver and schedules a repeating toggle broadcast.
 * Each broadcast compares the current time with lastUpdateTime. While subscribed, a gap over 60 s
 * unsubscribes with resubscribe set. While unsubscribed, a gap past the current retry delay posts
 * a new GpsTask. The receiver, the location listener, GpsTask and the synchronized start, stop and
 * unsubscribe all share subscribed, resubscribe, lastUpdateTime and attempt.
 */
package app.sensing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import java.io.PrintStream;
import java.util.Locale;

import androidx.core.content.ContextCompat;
import nl.lanbetec.movesmarter.measurement.MeasurementService;

public final class GpsSensor extends ListenerHub {
    /**
     * Wait in milliseconds before each resubscribe, indexed by attempt; all six steps are one
     * minute.
     */
    public static final long[] retryDelays = { 60000, 60000, 60000, 60000, 60000, 60000 };
    public AlarmManager alarmManager;
    public final GpsLocationListener locationListener;
    public final GpsToggleReceiver toggleReceiver;
    public final Handler handler;
    public final LocationManager locationManager;
    public PendingIntent toggleAlarm;
    public boolean subscribed;
    public boolean resubscribe;
    /**
     * Limit in minutes after start, or -1 for none; the receiver ignores any value of 0 or less.
     */
    public long maxDetectionTime;
    public long startTime;
    /**
     * Set on subscribe, on each fix and on unsubscribe, so the receiver measures time without a
     * fix while GPS is on and time switched off while it is off.
     */
    public long lastUpdateTime;
    public int attempt;

    public GpsSensor(MeasurementService service, LocationManager locationManager, PrintStream logStream) {
        super(service, logStream);
        this.toggleAlarm = null;
        this.attempt = 0;
        this.maxDetectionTime = -1;
        this.startTime = 0;
        this.lastUpdateTime = 0;
        // new Handler() binds to the looper of the constructing thread, so posted GpsTasks run
        // there and not inside start().
        this.handler = new Handler();
        this.alarmManager = null;
        this.toggleReceiver = new GpsToggleReceiver();
        if (logStream != null) {
            logStream.println("#Tdevice,Tsensor,latitude,longitude,accuracy,altitude,bearing,speed");
        }
        else {
            DebugLog.warn("GPSSensor", "GPS logging disabled", null);
        }
        this.alarmManager = (AlarmManager)service.getSystemService("alarm");
        this.locationManager = locationManager;
        this.locationListener = new GpsLocationListener();
    }

    /**
     * Records the moment in lastUpdateTime so the receiver can time the off period. The flags are
     * updated even when nothing was subscribed, and passing false also resets the retry count.
     */
    public final synchronized void unsubscribe(final boolean resubscribe) {
        DebugLog.info("GPSSensor", "Unsubscribing from GPS location updates (resubscribe: " + resubscribe + ")");
        if (this.subscribed && this.locationListener != null) {
            try {
                // removeUpdates may throw IllegalArgumentException; it is ignored so the state
                // below is still reset.
                this.locationManager.removeUpdates(this.locationListener);
            }
            catch (IllegalArgumentException ex) {}
        }
        else {
            DebugLog.warn("GPSSensor", "Attempting to unsubscribe while not subscribed - ignored", null);
        }
        this.lastUpdateTime = System.currentTimeMillis();
        this.resubscribe = resubscribe;
        this.subscribed = false;
        if (!resubscribe) {
            this.attempt = 0;
        }
    }

    @Override
    public final void start(final Object... array) {
        synchronized (this) {
            // The first argument counts as the limit only if it is a Long; any other value, or no
            // argument, means no limit.
            if (array.length > 0 && array[0] instanceof Long) {
                this.maxDetectionTime = (Long)array[0];
            }
            else {
                this.maxDetectionTime = -1;
            }
            DebugLog.debugWithException("GPSSensor", "Starting GPS ...", null);
            // stop() also uses a positive startTime as the sign that the receiver was registered.
            this.startTime = System.currentTimeMillis();
            DebugLog.info("GPSSensor", "GPS started, detection time = " + this.maxDetectionTime);
            synchronized (this) {
                this.handler.post(new GpsTask(this));
            }
            ContextCompat.registerReceiver(this.service, this.toggleReceiver, new IntentFilter("nl.lanbetec.movesmarter.measurement.TOGGLE_GPS_ACTION"), 4);
            final Intent intent = new Intent("nl.lanbetec.movesmarter.measurement.TOGGLE_GPS_ACTION");
            // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
            this.toggleAlarm = PendingIntent.getBroadcast(this.service, 0, intent, 201326592);
            this.alarmManager.cancel(this.toggleAlarm);
            try {
                // The first check comes one minute from now and then roughly every minute. The
                // timing is inexact, so a stalled subscription is noticed somewhat after 60 s.
                this.alarmManager.setInexactRepeating(0, System.currentTimeMillis() + 60000L, 60000L, this.toggleAlarm);
            }
            catch (IllegalStateException ex) {
                // If this fails, GPS still runs but no watchdog checks are scheduled.
                DebugLog.logError("GPSSensor", "Cannot schedule GPS alarm", ex);
            }
        }
    }

    @Override
    public final synchronized void stop() {
        if (this.toggleAlarm != null) {
            this.alarmManager.cancel(this.toggleAlarm);
            this.toggleAlarm = null;
        }
        // startTime is positive only after start(), so unregistering happens only then; an
        // IllegalArgumentException from an unknown receiver is ignored.
        if (this.startTime > 0L) {
            try {
                this.service.unregisterReceiver(this.toggleReceiver);
            }
            catch (IllegalArgumentException ex) {}
            this.startTime = 0L;
        }
        // false resets attempt and clears resubscribe, so no later check switches GPS back on.
        this.unsubscribe(false);
        DebugLog.info("GPSSensor", "GPS Stopped");
    }

    private class GpsToggleReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if ("nl.lanbetec.movesmarter.measurement.TOGGLE_GPS_ACTION".equals(intent.getAction())) {
                DebugLog.info("GPSSensor", "Received a broadcast to check if GPS status needs to be toggled...");
                try {
                    // Example: with maxDetectionTime 30, the first check more than 1,800,000 ms
                    // after start stops GPS for good.
                    final long currentTimeMillis = System.currentTimeMillis();
                    // maxDetectionTime is given in minutes
                    if (GpsSensor.this.maxDetectionTime > 0L && currentTimeMillis - GpsSensor.this.startTime > GpsSensor.this.maxDetectionTime * 60000L) {
                        DebugLog.info("GPSSensor", "Turning off GPS since the max detection time has been exceeded");
                        GpsSensor.this.unsubscribe(false);
                    }
                    else {
                        // Example: subscribed with the last fix 75 s ago gives n = 75000 > 60000,
                        // so GPS is switched off with resubscribe set.
                        final long n = currentTimeMillis - GpsSensor.this.lastUpdateTime;
                        DebugLog.debugWithException("GPSSensor", "Checking if we need to toggle GPS status... (last update: " + n / 1000L + "s ago)", null);
                        if (GpsSensor.this.subscribed) {
                            if (n > 60000L) {
                                if (GpsSensor.this.attempt < GpsSensor.retryDelays.length) {
                                    DebugLog.info("GPSSensor", "Disabling GPS for " + GpsSensor.retryDelays[GpsSensor.this.attempt] / 1000L + "s - No location updates within allowed interval (has been on for " + n / 1000L + "s); will try again later");
                                    GpsSensor.this.unsubscribe(true);
                                }
                                else {
                                    DebugLog.info("GPSSensor", "Disabling GPS; no location update received after last timeout; will not try again");
                                    GpsSensor.this.unsubscribe(false);
                                }
                            }
                        }
                        else if (GpsSensor.this.resubscribe && n > GpsSensor.retryDelays[GpsSensor.this.attempt] && GpsSensor.this.attempt < GpsSensor.retryDelays.length) {
                            DebugLog.info("GPSSensor", "Re-enabling GPS again (has been off for " + n / 1000L + "s)");
                            // Capping at the last index makes later retries reuse the final delay.
                            if (++GpsSensor.this.attempt >= GpsSensor.retryDelays.length) {
                                GpsSensor.this.attempt = GpsSensor.retryDelays.length - 1;
                            }
                            synchronized (GpsSensor.this) {
                                GpsSensor.this.handler.post(new GpsTask(GpsSensor.this));
                            }
                        }
                    }
                }
                catch (Throwable t) {
                    // Catching Throwable keeps an exception from escaping onReceive; the next
                    // broadcast checks again.
                    DebugLog.logError("GPSSensor", "run() method to check and toggle GPS status encountered an exception that would have caused it to terminate: ", t);
                }
            }
        }
    }

    public final class GpsLocationListener implements LocationListener
    {
        @Override
        public final void onLocationChanged(final Location location) {
            final long currentTimeMillis = System.currentTimeMillis();
            // Updating lastUpdateTime first stops the watchdog from switching GPS off while fixes
            // arrive.
            GpsSensor.this.lastUpdateTime = currentTimeMillis;
            DebugLog.debugWithException("GPSSensor", "Location changed: " + location, null);
            if (GpsSensor.this.logStream != null) {
                // Locale.ENGLISH keeps a dot as the decimal separator, so commas only separate CSV
                // columns; the first two columns are the device receive time and the fix's own
                // time.
                GpsSensor.this.logStream.printf(Locale.ENGLISH, "%s,%s,%f,%f,%f,%f,%f,%f%n", TimeFormat.formatTimestamp(currentTimeMillis), TimeFormat.formatTimestamp(location.getTime()), location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getAltitude(), location.getBearing(), location.getSpeed());
            }
            GpsSensor.this.notifyListeners(currentTimeMillis, location);
        }
        
        @Override
        public final void onProviderDisabled(final String s) {
            final String tag = "GPSSensor";
            final StringBuilder sb = new StringBuilder();
            sb.append("Provider disabled: ");
            sb.append(s);
            DebugLog.warn(tag, sb.toString(), null);
        }
        
        @Override
        public final void onProviderEnabled(final String s) {
            final String tag = "GPSSensor";
            final StringBuilder sb = new StringBuilder();
            sb.append("Provider enabled: ");
            sb.append(s);
            DebugLog.info(tag, sb.toString());
        }
        
        @Override
        public final void onStatusChanged(final String s, int n, final Bundle bundle) {
            final String tag = "GPSSensor";
            final StringBuilder sb = new StringBuilder();
            sb.append("Provider status changed: ");
            sb.append(s);
            sb.append(" is now ");
            switch (n) {
                default: {
                    sb.append("Unknown");
                    break;
                }
                case 2: {
                    sb.append("Available");
                    break;
                }
                case 1: {
                    sb.append("Temporarily unavailable");
                    break;
                }
                case 0: {
                    sb.append("Out of Service");
                    break;
                }
            }
            DebugLog.info(tag, sb.toString());
        }
    }
}
