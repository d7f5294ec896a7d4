/*
 * Receives locations from the platform LocationManager instead of Play services. One listener goes
 * on the network provider, or on gps when network is off, and an optional second one goes on the
 * passive provider. start expects an interval and a skip-passive flag and sets a subscribed flag
 * for each listener it registers; stop removes only the listeners whose flags are set. Both
 * listeners share lastSampleTime, so a fix less than 500 ms after the last accepted one is dropped
 * before it is logged as CSV and passed to the hub's listeners.
 */
package app.sensing;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.PrintStream;
import java.util.Locale;

import nl.lanbetec.movesmarter.measurement.MeasurementService;

public final class NetworkLocationSensor extends ListenerHub {
   /**
    * Device-clock time of the last fix accepted by either listener; it is 0 until the first fix,
    * so that fix always passes the 500 ms check.
    */
   public long lastSampleTime;
   public LocationManager locationManager;
   /**
    * Registered with the network provider, or with gps as the fallback; networkSubscribed tracks
    * it.
    */
   public NetworkLocationListener gpsListener;
   public NetworkLocationListener passiveListener;
   public boolean networkSubscribed;
   public boolean passiveSubscribed;

   /**
    * The LocationManager fetched here can be replaced afterwards, and SensorManager assigns its
    * own right after construction.
    */
   public NetworkLocationSensor(MeasurementService service, PrintStream logStream) {
      super(service, logStream);
      this.locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
      this.gpsListener = new NetworkLocationListener();
      this.passiveListener = new NetworkLocationListener();
   }

   public final void start(Object... args) {
      String tag = "NetworkLocationSensor";
      AppLog.debugWithException(tag, "Starting...", null);

      configured: {
         // Arguments must be a Long interval in ms followed by a Boolean skipPassive; anything
         // else falls through to the configuration error below and registers nothing.
         if (args.length > 1) {
            Object obj = args[0];
            if (obj instanceof Long && args[1] instanceof Boolean) {
               long interval = (Long) obj;
               boolean skipPassive = (Boolean) args[1];

               synchronized(this) {
                  // Network is preferred and gps is tried only when network is disabled; both use
                  // the caller's interval with a 0 m minimum distance.
                  if (this.locationManager.isProviderEnabled("network")) {
                     try {
                        this.locationManager.requestLocationUpdates("network", interval, 0.0F, this.gpsListener);
                        this.networkSubscribed = true;
                     } catch (Exception ex) {
                        AppLog.warn(tag, "Could not subscribe to network provider location updates: " + ex, null);
                     }
                  } else if (this.locationManager.isProviderEnabled("gps")) {
                     try {
                        this.locationManager.requestLocationUpdates("gps", interval, 0.0F, this.gpsListener);
                        this.networkSubscribed = true;
                     } catch (Exception ex) {
                        AppLog.warn(tag, "Could not subscribe to gps location updates: " + ex, null);
                     }
                  } else {
                     AppLog.logError(tag, "No Location Provider available!", null);
                  }

                  // The passive provider always uses a fixed 15000 ms interval, whatever interval
                  // was passed in.
                  if (!skipPassive && this.locationManager.isProviderEnabled("passive")) {
                     try {
                        this.locationManager.requestLocationUpdates("passive", 15000L, 0.0F, this.passiveListener);
                        this.passiveSubscribed = true;
                     } catch (Exception ex) {
                        AppLog.warn(tag, "Could not subscribe to network provider location updates: " + ex, null);
                     }
                  }
               }
               // Leaves the labelled block so the configuration error is skipped; "started" is
               // logged on both paths.
               break configured;
            }
         }

         AppLog.logError(tag, "Error in sensor configuration - expected long and boolean argument", null);
      }

      AppLog.info(tag, "Networklocation started...");
   }

   /**
    * IllegalArgumentException from removeUpdates is swallowed, and both flags are cleared
    * afterwards whether or not anything was removed.
    */
   public final synchronized void stop() {
      String tag = "NetworkLocationSensor";
      AppLog.debugWithException(tag, "Unsubscribing from Network Location updates", null);

      NetworkLocationListener locationListener = this.gpsListener;
      if (locationListener != null && this.networkSubscribed) {
         try {
            this.locationManager.removeUpdates(locationListener);
         } catch (IllegalArgumentException ex) {
            // Ignored
         }
      }

      this.networkSubscribed = false;
      locationListener = this.passiveListener;
      if (locationListener != null && this.passiveSubscribed) {
         try {
            this.locationManager.removeUpdates(locationListener);
         } catch (IllegalArgumentException ex) {
            // Ignored
         }
      }

      this.passiveSubscribed = false;
      AppLog.info(tag, "Unsubscribed from Network Location Updates");
   }

   public final class NetworkLocationListener implements LocationListener {
      @Override
      public final void onLocationChanged(Location location) {
         // Ignore updates if the last update was recent enough
         long now = System.currentTimeMillis();
         // Example: fixes arriving at 10000 ms and 10300 ms on the device clock; the second is
         // only 300 ms later and is dropped, while one at 10600 ms passes. Because the field is
         // shared, a passive fix can also suppress a network one.
         if (now - lastSampleTime < 500L) {
            return;
         }
         lastSampleTime = now;

         if (logStream != null) {
            // Write to stream: assigned clock time, createdTime, latitude, longitude, accuracy, provider
            logStream.printf(Locale.ENGLISH,
                    "%s,%s,%f,%f,%f,%s%n",
                    TimeFormat.formatTimestamp(now),
                    TimeFormat.formatTimestamp(location.getTime()),
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getAccuracy(),
                    location.getProvider()
            );
         }
         // Listeners get the device-clock time of arrival, not location.getTime().
         notifyListeners(now, location);
      }

      @Override
      public final void onProviderDisabled(String provider) {
         AppLog.warn("NetworkLocationSensor", "Provider disabled: " + provider, null);
      }

      @Override
      public final void onProviderEnabled(String provider) {
         AppLog.info("NetworkLocationSensor", "Provider enabled: " + provider);
      }

      @Override
      public final void onStatusChanged(String provider, int status, Bundle extras) {
         String statusString;
         // Status codes 0, 1 and 2 map to labels, and any other value is logged as Unknown.
         switch(status) {
         case 0:
            statusString = "Out of Service";
            break;
         case 1:
            statusString = "Temporarily unavailable";
            break;
         case 2:
            statusString = "Available";
            break;
         default:
            statusString = "Unknown";
         }

         AppLog.info("NetworkLocationSensor", "Provider status changed: " + provider + " is now " + statusString);
      }
   }

   /**
    * Boxes the interval as a Long so it passes start's type checks; a null skipPassive fails the
    * Boolean check and leads to the configuration error.
    */
   public final void requestUpdates(long interval, Boolean skipPassive) {
      start(interval, skipPassive);
   }
}
