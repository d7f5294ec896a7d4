package app.sensing;

import java.io.PrintStream;

import nl.lanbetec.movesmarter.measurement.MeasurementService;

/**
 * 检测手机传感器是否可用
 */
public final class SensorManager {

    // Log tag
    private static final String TAG = "SensorManager";

    public MeasurementService service;

    /**
     *  Stream to write log output to, or null if not required
     */
    public PrintStream logStream;

    public PrintStream errorStream;

    public LocationSensor locationSensor;
    public ActivitySensor activitySensor;
    public GpsSensor motionSensor;
    public NetworkLocationSensor networkSensor;
    public BatteryMonitor wifiSensor;
    public ScanSensor scanSensor;

    /**
     * Returns true at once if a sensor already exists. The availability check runs first, so an
     * absent service is logged instead of thrown. The constructor repeats the check; if it still
     * throws, the field stays null and false is returned.
     */
    public final boolean initLocationSensor() {
        if (locationSensor == null) {
            boolean googlePlayAvailable = E1.e_2.d.b(service, E1.f_2.a) == 0;
            if (googlePlayAvailable) {
                AppLog.info(TAG, "LocationSensor available");
                try {
                    locationSensor = new LocationSensor(service, logStream);
                } catch (RuntimeException e) {
                    AppLog.logError(TAG, "On second thoughts, LocationSensor not available", e);
                }
            } else {
                // The check is repeated here only to log its result code.
                AppLog.info(TAG, "GooglePlayAvailable = " + E1.e_2.d.b(service, E1.f_2.a));
            }

            return locationSensor != null;
        } else {
            return true;
        }
    }

    /**
     * Not synchronized itself; go through getActivitySensor(). A failed attempt leaves the field
     * null, so the next get retries.
     */
    public final void createActivitySensor() {
        if (E1.e_2.d.b(service, E1.f_2.a) == 0) {
            AppLog.info(TAG, "ActivitySensor available");
            try {
                // A separate activity log stream is opened only when file logging is enabled.
                PrintStream activityLog = AppLog.isFileLoggingEnabled() ? MeasurementUtils.createLogStream(service, "activity") : null;
                activitySensor = new ActivitySensor(service, activityLog);
            } catch (RuntimeException e) {
                AppLog.logError(TAG, "On second thoughts, ActivitySensor not available", e);
            }
        }
    }

    /**
     * Get the activity sensor for this device, creating it if needed.
     */
    public final synchronized ActivitySensor getActivitySensor() {
        if (activitySensor == null) {
            createActivitySensor();
        }
        return activitySensor;
    }

    /**
     * This can trigger sensor creation as a side effect.
     */
    public final boolean isActivityAvailable() {
        return getActivitySensor() != null;
    }
}
