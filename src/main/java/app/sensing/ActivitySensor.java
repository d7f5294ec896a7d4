/*
 * Subscribes the measurement service to Google Play activity recognition, with updates requested
 * every 10000 ms and delivered to MeasurementService by a PendingIntent rather than through
 * notifyListeners in this class. The constructor fails fast when Play services are missing and
 * fixes the PendingIntent once, using a request code kept in the service's preferences. start and
 * stop then turn the subscription on and off under the instance lock. The subscribed flag is
 * shared by start, stop and the asynchronous failure callback, and stop acts only after start has
 * sent a request.
 */
package app.sensing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.PrintStream;
import java.util.Random;

import app.model.ActivityType;
import nl.lanbetec.movesmarter.measurement.MeasurementService;

/**
 * This class receives activity updates from Google Play Service.
 */
public final class ActivitySensor extends ListenerHub {

    // Log tag
    private static final String TAG = "ActivitySensor";

    // Preference key of the persisted PendingIntent request code
    private static final String KEY_ACTIVITY_SENSOR_INTENT_ID = "activitySensorIntentId";

    // Requested interval between activity updates in milliseconds
    private static final long ACTIVITY_INTERVAL = 10000L;

    // Flag to check if ActivitySensor is currently subscribed
    public boolean subscribed = false;

    // Client used to (un)subscribe to activity updates
    public ActivityRecognitionClient activityClient;

    // Intent that receives the activity updates
    public final PendingIntent pendingIntent;

    // The service's preferences and the user's activity tag kept in them
    public SharedPreferences prefs;
    public String activityTag;

    /**
     * Throws RuntimeException unless isGooglePlayServicesAvailable returns 0 (success), so callers
     * must catch it; SensorManager does, and leaves its field null.
     */
    public ActivitySensor(MeasurementService service, PrintStream logStream) {
        super(service, logStream);

        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(service) == 0) {
            AppLog.info(TAG, "Creating activity recognizer");
            Intent intent = new Intent(service, MeasurementService.class);
            SharedPreferences preferences = service.getSharedPreferences(MeasurementService.class.getName(), Context.MODE_PRIVATE);
            prefs = preferences;
            activityTag = preferences.getString("user.activitytag", null);
            int requestCode;

            // Reusing the stored request code lets each new instance, also after a process
            // restart, build a PendingIntent that matches the registered one, because Android
            // matches PendingIntents by request code and intent; removeActivityUpdates in stop
            // relies on that match.
            if (preferences.contains(KEY_ACTIVITY_SENSOR_INTENT_ID)) {
                requestCode = preferences.getInt(KEY_ACTIVITY_SENSOR_INTENT_ID, 0);
            } else {
                // On first use any int, negative ones included, is drawn; commit() writes it
                // synchronously, so it is stored before the PendingIntent is built.
                requestCode = new Random().nextInt();

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(KEY_ACTIVITY_SENSOR_INTENT_ID, requestCode);
                editor.commit();
            }
            // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code, and FLAG_MUTABLE lets
            // Play services add the recognition result to the intent it delivers.
            pendingIntent = PendingIntent.getService(service, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            throw new RuntimeException("Google Play not available");
        }
    }

    @Override
    public final void start(Object... paraminfo) {
        AppLog.debugWithException(TAG, "Starting...", null);

        // The lock keeps a concurrent stop from reading subscribed or activityClient halfway
        // through a subscribe.
        synchronized (this) {
            // Activity recognition needs a runtime permission from Android 10 on
            boolean permitted = Build.VERSION.SDK_INT < 29
                    || service.checkPermission("android.permission.ACTIVITY_RECOGNITION",
                    android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            // Without the permission, or when already subscribed, nothing is requested, yet
            // "started" is still logged below; the varargs arguments are never read.
            if (permitted && !subscribed) {
                try {
                    if (activityClient == null) {
                        activityClient = ActivityRecognition.getClient(service);
                    }

                    Task<Void> task = activityClient.requestActivityUpdates(ACTIVITY_INTERVAL, pendingIntent);
                    // The flag is set as soon as the request is sent, before the Task completes,
                    // so a second start does not subscribe again; the failure listener clears it
                    // on the main thread if the request fails.
                    subscribed = true;
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ActivityConnectionListener());
                    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                        // Called when subscription was not possible
                        @Override
                        public final void onFailure(Exception e) {
                            AppLog.warn(TAG, "Error subscribing to activity changes: " + e, null);
                            ActivitySensor.this.subscribed = false;
                        }
                    });
                } catch (Exception ex) {
                    // An exception from getClient or requestActivityUpdates leaves subscribed
                    // false, so a later start tries again.
                    AppLog.warn(TAG, "Error subscribing to activity changes: " + ex, null);
                }
            }
        }
        AppLog.info(TAG, "ActivitySensor started");
    }

    @Override
    public final void stop() {
        AppLog.debugWithException(TAG, "Stopping...", null);

        synchronized (this) {
            // Only a request that was sent and not reported as failed is removed; the client is
            // recreated if needed, and the same PendingIntent identifies the registration.
            if (subscribed) {
                if (activityClient == null) {
                    activityClient = ActivityRecognition.getClient(service);
                }

                activityClient.removeActivityUpdates(pendingIntent);
                subscribed = false;
            }
        }
        AppLog.info(TAG, "ActivitySensor stopped");
    }

    /**
     * Plain holder for one recognition result: when it was taken, the detected type and its
     * confidence.
     */
    public static final class ActivityRecord {
        public long timestamp;
        public ActivityType activityType;
        public int confidence;
    }
}
