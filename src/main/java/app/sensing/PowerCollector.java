/*
 * Turns battery readings into stored power samples, writing a row only when the sample id or the
 * mapped state changes. start and stop attach and detach this collector as a battery-monitor
 * listener and register or unregister the monitor's receiver.
 */
package app.sensing;

import android.database.sqlite.SQLiteException;

public final class PowerCollector implements Collector, SensorListener {
    public int lastState, lastSampleId;
    public boolean running;
    public SensorManager sensors;
    public DatabaseManager store;

    public PowerCollector(SensorManager sensors, DatabaseManager store) {
        this.sensors = sensors;
        this.store = store;
    }

    @Override
    public void onSensorData(long timestamp, Object data) {
        try {
            PowerReading reading = (PowerReading)data;
            // Map the raw state to the stored state code
            int state = 1;
            // Raw state 1 is stored as 2, raw state 2 as 3, and any other raw value as 1.
            if (reading.state == 1) state = 2;
            if (reading.state == 2) state = 3;
            // The mapped state is never 0 and both last fields start at 0, so the first reading is
            // always stored. Example: (sample 5, raw 1) stores 5/2, a second (5, 1) is skipped,
            // then (5, 2) stores 5/3.
            if (lastSampleId != reading.sampleId || state != lastState) {
                store.insertPowerSample(reading.sampleId, state, timestamp,
                        MeasurementUtils.getTimezoneOffset());
                // The last values change only after a successful insert, so a reading whose insert
                // threw is tried again when it repeats.
                lastSampleId = reading.sampleId;
                lastState = state;
            }
        } catch (SQLiteException ex) {
            AppLog.logError("PowerCollector", "Failed to store power measurement", ex);
        }
    }

    @Override
    public synchronized void start() {
        if (running) return;
        running = true;
        sensors.batteryMonitor.addListener(this);
        sensors.batteryMonitor.register();
    }

    @Override
    public synchronized void stop() {
        if (!running) return;
        sensors.batteryMonitor.removeListener(this);
        BatteryMonitor monitor = sensors.batteryMonitor;
        // Locks the monitor, the same lock its synchronized register and stop use, before touching
        // its receiver and registered flag.
        synchronized (monitor) {
            if (monitor.registered) {
                try {
                    monitor.service.unregisterReceiver(monitor.receiver);
                } catch (IllegalArgumentException ex) {
                    // receiver was not registered
                }
                monitor.registered = false;
            }
        }
        running = false;
    }
}
