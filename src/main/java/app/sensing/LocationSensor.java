/*
 * Subscribes the service to fused location updates from Google Play services and passes the newest
 * fix of each result to the hub's listeners, also writing it as a CSV line when a log stream
 * exists. The constructor fails fast without Play services and builds three LocationRequest
 * presets keyed by requestType: 2 accurate, 1 balanced, 0 eco. start looks up the preset for the
 * current requestType, may change its interval, and registers the inner callback on the main
 * looper. The subscribed flag, guarded by the instance lock, keeps start from registering twice
 * and stop from removing a registration that was never made.
 */
package app.sensing;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import nl.lanbetec.movesmarter.measurement.MeasurementService;

/**
 * This class receives location updates from Google Play Service.
 */
public final class LocationSensor extends ListenerHub {

    // Log tag
    private static final String TAG = "LocationSensor";

    // Flag to check if LocationSensor is currently subscribed
    public boolean subscribed = false;

    // Client used to (un)subscribe to location updates
    public FusedLocationProviderClient locationClient;

    // Location requests by type
    public final HashMap requests = new HashMap<>();

    // Receives the location updates
    public final LocationCallback callback;

    // Indicates which location request will be used
    public int requestType = 1;

    public LocationSensor(MeasurementService service, PrintStream logStream) {
        super(service, logStream);

        // A result of 0 means success; any other status throws, and SensorManager catches that and
        // leaves its sensor null.
        GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
        if (!(instance.isGooglePlayServicesAvailable(service) == 0))
        {
            throw new RuntimeException("Google Play not available");
        }

        callback = new LocationCallback();

        // Builder takes a priority code and an interval in ms. The accurate preset asks for a fix
        // every 1000 ms, at most every 500 ms, and only after 2 m of movement. Balanced and eco
        // share a 30000 ms interval, a 1000 ms fastest interval and a 50 m distance, and differ
        // only in priority code (102 and 105).
        LocationRequest accurateLocationRequest = new LocationRequest.Builder(100, 1000L).setMinUpdateIntervalMillis(500L).setMinUpdateDistanceMeters(2.0F).build();
        LocationRequest balancedLocationRequest = new LocationRequest.Builder(102, 30000L).setMinUpdateIntervalMillis(1000L).setMinUpdateDistanceMeters(50.0F).build();
        LocationRequest ecoLocationRequest = new LocationRequest.Builder(105, 30000L).setMinUpdateIntervalMillis(1000L).setMinUpdateDistanceMeters(50.0F).build();

        // Keys are boxed Integers, so the autoboxed int requestType in start finds them;
        // requestType starts at 1, the balanced preset.
        requests.put(2, accurateLocationRequest);
        requests.put(1, balancedLocationRequest);
        requests.put(0, ecoLocationRequest);
    }

    @Override
    public final void start(Object... paraminfo) {
        AppLog.debugWithException(TAG, "Starting...", null);

        synchronized (this) {
            // A requestType without a preset (anything but 0, 1 or 2) logs an error and returns
            // without subscribing or logging "started".
            LocationRequest locationRequest = (LocationRequest) this.requests.get(requestType);
            if (locationRequest != null) {
                // While subscribed, start does nothing, so an interval passed then is ignored
                // until stop has run.
                if (!subscribed) {
                    if (locationClient == null) {
                        locationClient = LocationServices.getFusedLocationProviderClient(this.service);
                    }
                    // An optional first argument of type Long sets the interval in ms on the
                    // stored preset object itself, so it also applies to later starts with the
                    // same requestType.
                    if (paraminfo.length > 0 && paraminfo[0] instanceof Long) {
                        long updateInterval = (long) paraminfo[0];
                        // setInterval also rescales the minimum interval and the maximum update age
                        // while they still equal their values derived from the old interval.
                        locationRequest.setInterval(updateInterval);
                    }

                    try {
                        // Updates arrive on the main looper; subscribed is set only when the call
                        // returns normally, so a thrown exception, such as the SecurityException
                        // raised without location permission, leaves it false.
                        locationClient.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper());
                        subscribed = true;
                    } catch (IllegalStateException illegalStateException) {
                        AppLog.warn(TAG, "Error subscribing to location changes: " + illegalStateException, null);
                    } catch (SecurityException securityException) {
                        AppLog.warn(TAG, "Error subscribing to location changes: " + securityException, null);
                    } catch (Exception exception) {
                        AppLog.warn(TAG, "Error subscribing to location changes: " + exception, null);
                    }
                }
            } else {
                AppLog.logError(TAG, "Invalid type: " + requestType, null);
                return;
            }
        }
        AppLog.info(TAG, "LocationSensor started");
    }

    public final void stop() {
        AppLog.debugWithException(TAG, "Stopping...", null);

        synchronized (this) {
            // Removal is tried only for a registration this instance made; the flag is cleared in
            // every case, so the next start subscribes again.
            if (subscribed && locationClient != null) {
                try {
                    locationClient.removeLocationUpdates(this.callback);
                } catch (IllegalStateException ex) {
                    AppLog.warn(TAG, "Error unsubscribing from location changes: " + ex, null);
                }
            }
            subscribed = false;
        }
        AppLog.info(TAG, "LocationSensor stopped");
    }

    /**
     * Internal listener class for location service callbacks.
     */
    public final class LocationCallback extends com.google.android.gms.location.LocationCallback {

        // Called when availability of location info changes
        @Override
        public final void onLocationAvailability(LocationAvailability locationAvailability) {
            // Only logged; availability changes neither touch subscribed nor reach listeners.
            AppLog.info(TAG, "Location availability: " + locationAvailability.isLocationAvailable());
        }

        // Called when a new location is available
        @Override
        public final void onLocationResult(LocationResult locationResult) {
            // The time of receipt on the device clock, not the fix's own time, becomes the
            // listeners' timestamp; the fix time goes into the second CSV column.
            long timestamp = System.currentTimeMillis();

            List<Location> locations = locationResult.getLocations();
            int size = locations.size();
            Location latestLocation = null;

            // Of a batched result only the last, newest location is kept, and the earlier ones are
            // dropped.
            if (size != 0) {
                latestLocation = locations.get(size - 1);
            }

            AppLog.debugWithException(TAG, "Location changed: " + latestLocation, null);

            if (LocationSensor.this.logStream != null) {
                // Write to stream: assigned clock time, createdTime, latitude, longitude, accuracy, altitude, heading, speed
                LocationSensor.this.logStream.printf(Locale.ENGLISH, "%s,%s,%f,%f,%f,%f,%f,%f%n",
                        TimeFormat.formatTimestamp(timestamp), // clockTime
                        TimeFormat.formatTimestamp(latestLocation.getTime()), // createdTime
                        latestLocation.getLatitude(), // latitude
                        latestLocation.getLongitude(), // longitude
                        latestLocation.getAccuracy(), // accuracy
                        latestLocation.getAltitude(), // altitude
                        latestLocation.getBearing(), // heading
                        latestLocation.getSpeed()); // speed
            }

            // Hub listeners receive the receipt time and the Location object.
            LocationSensor.this.notifyListeners(timestamp, latestLocation);
        }
    }

    /** Subscribes (if not yet subscribed) with the current request type at the given interval. */
    public final void requestUpdates(long interval) {
        // Passes the interval as a Long, which start applies to the preset only when not yet
        // subscribed.
        start(interval);
    }
}
