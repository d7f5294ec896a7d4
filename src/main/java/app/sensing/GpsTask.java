/*
 * Posted by GpsSensor to subscribe on the handler's thread, or to run a deferred callback.
 */
package app.sensing;

import callbacks.DeferredCallback;

// Mode 0 subscribes a GpsSensor to location updates; any other mode executes a DeferredCallback target.
public final class GpsTask implements Runnable {
    public final int mode;
    public Object target;

    public GpsTask() {
        this.mode = 1;
    }

    public GpsTask(final GpsSensor target) {
        this.mode = 0;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final long currentTimeMillis = System.currentTimeMillis();
                final GpsSensor sensor = (GpsSensor) this.target;
                // Resetting lastUpdateTime starts a fresh 60 s window for the watchdog, so a
                // sensor that has just subscribed is not switched off at once.
                sensor.lastUpdateTime = currentTimeMillis;
                DebugLog.info("GPSSensor", "Subscribing to GPS location updates");
                if (!sensor.subscribed) {
                    try {
                        // Asks the gps provider for fixes at most every 1000 ms with no minimum
                        // distance; a SecurityException, e.g. from missing location permission, is
                        // only logged.
                        sensor.locationManager.requestLocationUpdates("gps", 1000L, 0.0f, sensor.locationListener);
                    }
                    catch (SecurityException ex) {
                        DebugLog.warn("GPSSensor", "Could not subscribe to gps location updates: " + ex, null);
                    }
                    catch (Exception ex2) {
                        DebugLog.warn("GPSSensor", "Could not subscribe to gps location updates: " + ex2, null);
                    }
                }
                else {
                    DebugLog.warn("GPSSensor", "Ignoring call to subscribe to GPS location updates - already subscribed", null);
                }
                // Both flags are set whether or not the request succeeded, so the watchdog treats
                // GPS as on and can later switch it off and retry.
                sensor.subscribed = true;
                sensor.resubscribe = true;
                return;
            }
            default:
                ((DeferredCallback) this.target).execute();
                return;
        }
    }
}
