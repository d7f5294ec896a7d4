/*
 * Owns the sensors of the measurement service. The constructor builds the sensors that rely on the
 * platform at once, while those that need Play services are created lazily on first request. Both
 * lazy paths check Play services first and catch the RuntimeException the sensor constructors
 * throw, leaving the field null, so callers learn availability from a boolean or a null check.
 * When file logging is on, the network, gps and activity sensors each get their own log stream.
 */
package app.sensing;

import com.google.android.gms.common.GoogleApiAvailability;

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
    public BatteryMonitor batteryMonitor;

    /**
     * Builds the platform sensors: network/passive and gps locations, the battery monitor and the
     * accelerometer. The Play services sensors are created on demand.
     */
    public SensorManager(MeasurementService service, android.location.LocationManager locationManager) {
        this.service = service;
        boolean fileLogging = AppLog.isFileLoggingEnabled();
        // Log streams exist only with file logging on; otherwise sensors get null and skip their
        // CSV output.
        networkSensor = new NetworkLocationSensor(service, fileLogging ? MeasurementUtils.createLogStream(service, "network") : null);
        // Replaces the LocationManager the sensor fetched for itself with the one passed in.
        networkSensor.locationManager = locationManager;
        motionSensor = new GpsSensor(service, locationManager, fileLogging ? MeasurementUtils.createLogStream(service, "gps") : null);
        batteryMonitor = new BatteryMonitor(service, errorStream);
        // The stops of wifiSensor on every sensing switch leave the battery monitor alone.
        wifiSensor = new BatteryMonitor(service, errorStream);
        scanSensor = new ScanSensor(service);
    }

    /**
     * Creates the fused location sensor once, and later calls return true without checking again;
     * a failed creation leaves the field null, so the next call retries.
     */
    public final boolean initLocationSensor() {
        if (locationSensor == null) {
            boolean googlePlayAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(service) == 0;
            if (googlePlayAvailable) {
                AppLog.info(TAG, "LocationSensor available");
                try {
                    locationSensor = new LocationSensor(service, logStream);
                } catch (RuntimeException e) {
                    AppLog.logError(TAG, "On second thoughts, LocationSensor not available", e);
                }
            } else {
                AppLog.info(TAG, "GooglePlayAvailable = " + GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(service));
            }

            return locationSensor != null;
        } else {
            return true;
        }
    }

    /**
     * Unlike initLocationSensor, this builds a new sensor on every call and returns nothing; the
     * activity log stream is closed when construction fails, so it stays open only for a working
     * sensor.
     */
    public final void createActivitySensor() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(service) == 0) {
            AppLog.info(TAG, "ActivitySensor available");
            PrintStream activityLog = null;
            try {
                activityLog = AppLog.isFileLoggingEnabled() ? MeasurementUtils.createLogStream(service, "activity") : null;
                activitySensor = new ActivitySensor(service, activityLog);
            } catch (RuntimeException e) {
                if (activityLog != null) {
                    activityLog.close();
                }
                AppLog.logError(TAG, "On second thoughts, ActivitySensor not available", e);
            }
        }
    }

    /**
     * Get the activity sensor for this device, creating it if needed.
     */
    public final synchronized ActivitySensor getActivitySensor() {
        // Synchronized so concurrent callers do not both create a sensor; while Play services stay
        // unavailable, each call tries creation again.
        if (activitySensor == null) {
            createActivitySensor();
        }
        return activitySensor;
    }

    /**
     * Creates the sensor as a side effect and returns true when one exists afterwards.
     */
    public final boolean isActivityAvailable() {
        return getActivitySensor() != null;
    }

    /**
     * Same result as isActivityAvailable, including the lazy creation.
     */
    public final boolean hasActivitySensor() {
        return isActivityAvailable();
    }

    public final boolean hasActivityDataSensor() {
        return isActivityAvailable();
    }

    public final ActivitySensor getActivityDataSensor() {
        return getActivitySensor();
    }
}
