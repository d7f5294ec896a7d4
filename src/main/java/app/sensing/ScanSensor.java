/*
 * Writes each accelerometer sample as a timestamped line to a log stream that is opened on the
 * first event after started is true, and tears it all down in stop. The started flag and the
 * stream are shared by the screen-off receiver, onSensorChanged and stop under the instance
 * monitor.
 */
package app.sensing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import java.io.PrintStream;
import java.util.Locale;

import nl.lanbetec.movesmarter.measurement.MeasurementService;

/**
 * Accelerometer samples written to an "accelerometer" log file. LocationCollector starts it
 * (wake lock, listener, screen-off receiver) when client.android.accelerometer is set.
 */
public final class ScanSensor implements SensorEventListener {
    public final Context context;
    public final SensorManager sensorManager;
    public final Sensor accelerometer;
    public boolean started;
    public PowerManager.WakeLock wakeLock;
    public PrintStream logStream;

    /** Some devices stop sensor events when the screen goes off; registering again resumes them. */
    public final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Locking on the instance keeps this re-registration from interleaving with stop,
            // which clears started and unregisters under the same lock.
            synchronized (ScanSensor.this) {
                if (started) {
                    sensorManager.unregisterListener(ScanSensor.this);
                    sensorManager.registerListener(ScanSensor.this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
    };

    public ScanSensor(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // accelerometer is null when there is no sensor service, and also when the device reports
        // no default accelerometer.
        this.accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        PrintStream stream;
        // Only the lookup and creation of the stream are locked, so the write itself never holds
        // up stop or the receiver.
        synchronized (this) {
            // Creation requires started, so events that arrive after stop open no new file. If
            // creation yields null, the field stays null and the next event tries again.
            if (logStream == null && started) {
                logStream = MeasurementUtils.createLogStream(context instanceof MeasurementService ? (MeasurementService) context : null, "accelerometer");
            }
            stream = logStream;
        }
        if (stream != null) {
            // Time, x, y and z in m/s²
            stream.printf(Locale.ENGLISH, "%s,%f,%f,%f%n", TimeFormat.formatTimestamp(System.currentTimeMillis()),
                    event.values[0], event.values[1], event.values[2]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        DebugLog.debug("Accelerometer", "Accuracy changed to " + accuracy);
    }

    public synchronized void stop() {
        // When not started, the method returns at once, so a second stop does nothing.
        if (!started) return;
        sensorManager.unregisterListener(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it lets teardown go on to the wake lock and the stream.
        try {
            context.unregisterReceiver(screenOffReceiver);
        } catch (IllegalArgumentException ex) {
            // receiver was not registered
        }
        // Releasing a wake lock that is not held throws, hence the isHeld check.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (logStream != null) {
            logStream.close();
            // Clearing the field lets onSensorChanged open a fresh stream once started is true
            // again.
            logStream = null;
        }
        started = false;
    }
}
