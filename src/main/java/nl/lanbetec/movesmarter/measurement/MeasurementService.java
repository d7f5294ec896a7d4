/*
 * Runs the long-lived Android service that owns location sensing, collection scheduling and
 * periodic uploads. onCreate wires up the shared OAuthHelper, DatabaseManager and CommsManager
 * singletons, picks a MeasurementController from the library configuration, attaches trip and
 * sample listeners, registers broadcast receivers and then calls updateSensing. updateSensing
 * reads the stored dates, measurement periods and stop, manual and suspend flags, and drives
 * startCollection or stopCollection. It also arms start and stop alarms, which come back through
 * onStartCommand and stopReceiver. A repeating alarm feeds uploadReceiver, which runs UploadTask
 * under a wake lock, and location fixes reach registered ResultCallbacks through a copied listener
 * list.
 */
package nl.lanbetec.movesmarter.measurement;


import app.build.LibraryVersion;

import androidx.core.content.ContextCompat;
import app.events.EventBus;
import app.handler.HandlerHolder;
import app.logging.TripLogger;
import app.model.ActivityType;
import app.model.Objective;
import app.model.TripMode;
import app.notification.NotificationBuilder;
import app.schedule.PeriodTime;

import app.sensing.LocationCallbacks;
import app.sensing.ActivitySensor;
import app.sensing.Collector;
import app.sensing.DatabaseManager;
import app.sensing.DebugLog;
import app.sensing.GpsFix;
import app.sensing.LightConfig;
import app.sensing.LocationCollector;
import app.sensing.LocationMeasurement;
import app.sensing.LocationPoint;
import app.sensing.MeasurementController;
import app.sensing.MeasurementUtils;
import app.sensing.OAuthHelper;
import app.sensing.PowerCollector;
import app.sensing.SampleListener;
import app.sensing.SensingController;
import app.sensing.SensingModule;
import app.sensing.SensorListener;
import app.sensing.SensorManager;
import app.sensing.UserProperty;

import app.comms.CommsManager;
import app.comms.HttpResponseException;
import app.comms.NoCredentialsException;

import app.measurement.service.ActionCallback;
import app.measurement.service.DefaultNotificationDelegate;
import app.measurement.service.Extension;
import app.measurement.service.LifecycleTask;
import app.measurement.service.ResultCallback;
import app.measurement.service.ServiceNotificationBuilder;
import app.measurement.service.ServiceNotificationDelegate;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteException;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;


import com.google.android.gms.internal.measurement.S1_2;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.ServiceLoader;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android background service to receive events from sensors.
 */
public class MeasurementService extends Service {
    /**
     * Tag passed as the first argument of every DebugLog call made by the service itself.
     */
    private static final String LOG_CLASS = "MeasurementService";
    
    /**
     * Read only through the expression sensingMode - 1 in the switch statements of updateSensing.
     * With the value 1 they land on case 0, which shares its body with case 1, so the suspension
     * handling there runs.
     */
    public final int sensingMode = 1;

    /**
     * ACTION_START and ACTION_RESUME are set on the start alarm's intent by scheduleStart, and
     * onStartCommand treats only ACTION_RESUME as a wake-up from suspension. ACTION_STOP is sent
     * by the stop alarm to stopReceiver, and ACTION_PERIODIC_UPLOAD by the upload alarm to
     * uploadReceiver.
     */
    private static final String ACTION_START = "nl.lanbetec.movesmarter.measurement.START_MEASUREMENT_ACTION";
    private static final String ACTION_STOP = "nl.lanbetec.movesmarter.measurement.STOP_MEASUREMENT_ACTION";
    private static final String ACTION_RESUME = "nl.lanbetec.movesmarter.measurement.RESUME_ACTION";
    private static final String ACTION_PERIODIC_UPLOAD = "nl.lanbetec.movesmarter.measurement.PERIODIC_UPLOAD_ACTION";
    
    /**
     * Interface to the sensing hardware. This class is owned by the service and is instantiated
     * during its initialization.
     */
    public MeasurementController measurementController;
    
    /**
     * True while sensing is suspended until the stored resume date.
     */
    public boolean suspended = false;
    
    /**
     * Holds the process-wide CommsManager that onCreate creates. onCreate throws if
     * CommsManager.instance is already set, and onDestroy clears that static so a later onCreate
     * can build a new one.
     */
    public CommsManager commsManager;
    
    /**
     * Low level interface to the sensing hardware.
     */
    public SensorManager sensorManager;
    
    /**
     * Sensor interface for battery data. It may be null.
     */
    public PowerCollector recorder;
    
    /**
     * Used to access the Notification Manager. Set in onCreate.
     */
    public NotificationManager notificationManager = null;
    
    /**
     * Filled in onCreate and read for provider-state log lines both here and inside UploadTask,
     * which reaches it through its service field.
     */
    public LocationManager locationManager = null;
    
    /**
     * Wake lock held while a periodic upload runs.
     */
    public static volatile PowerManager.WakeLock cpuWakeLock;

    /**
     * Wake lock held during data collection when the global wake lock option is set.
     */
    public static volatile PowerManager.WakeLock globalWakeLock;
    
    /**
     * Persistent storage backend for data from the service.
     */
    public DatabaseManager database;
    
    /**
     * Notification object seen by the user when the service is in foreground mode.
     */
    public Notification notification = null;
    
    /**
     * Used when opening the notification that appears in the task tray. This allows the user
     * to launch a main activity from the notification.
     */
    public PendingIntent mainActivityIntent = null;

    /**
     * When this variable is not null, it specifies the URI where the service sends intents when
     * an event takes place.
     */
    public String intentUri = null;
    
    /**
     * Indicates whether the service is collecting any data.
     */
    public boolean collecting = false;
    
    /**
     * Alarm used to start or resume collection.
     */
    public PendingIntent startTrigger = null;
    
    /**
     * Alarm used to stop collection.
     */
    public PendingIntent stopTrigger = null;
    
    /**
     * Repeating alarm used for periodic uploads.
     */
    public PendingIntent uploadTrigger = null;

    /**
     * Set when the comms manager asks for a pending upload on the next periodic upload.
     */
    public boolean uploadPending = false;
    
    /**
     * Handler that makes sure that upload work is done on the right thread.
     */
    public final Handler handler = new Handler();
    
    /**
     * Time of the last handled upload broadcast or location sample.
     */
    public long lastEventTime = 0;
    /**
     * Wall-clock time of the last upload started by uploadReceiver. It starts at 0, so the first
     * periodic broadcast after creation always passes the two-minute gap test.
     */
    public long lastUploadTime = 0;
    
    /**
     * This variable contains true if the service has an active notification object in the task
     * tray.
     *
     * It is set to true when the service moves to the foreground, and to false when it leaves
     * it.
     */
    public boolean foregroundActive = false;
    
    /**
     * Mutated only in the synchronized addResultCallback. Readers go through snapshotListeners, so
     * callbacks never iterate this list directly.
     */
    public final ArrayList<ResultCallback> listeners = new ArrayList<ResultCallback>();
    /**
     * Lazily built copy of listeners, returned by snapshotListeners and reset to null by each
     * addResultCallback so the next read copies the new list. Callbacks added during a dispatch
     * loop therefore do not change the list being iterated.
     */
    public ArrayList<ResultCallback> listenersSnapshot = null;
    
    /**
     * Opened in onCreate from a file named after this class. Nearly every method reads it without
     * a null check, so onCreate has to have run before any receiver, listener or command handler
     * fires.
     */
    public SharedPreferences prefs = null;
    
    /**
     * Shared OAuthHelper instance. Its tokenReady flag, read under the helper's own monitor,
     * decides whether startUploadSchedule may run.
     */
    public OAuthHelper uploadAuthorizer;
    
    /**
     * Set in onCreate and used for the upload, start and stop alarms. scheduleAlarm and
     * startUploadSchedule catch only IllegalStateException from it.
     */
    public AlarmManager alarmManager = null;
    
    /**
     * This variable is the current activity detected by the activity sensor. It is used
     * to filter duplicate documents.
     */
    public int activityType = -1;
    /**
     * Wall-clock time of the last activity forwarded by onStartCommand. Together with activityType
     * it suppresses repeated reports of the same activity.
     */
    public long lastActivityTime = -1;
 
    /**
     * Receivers to handle shutdown intents.
     */
    public ShutdownReceiver shutdownReceiver;
    /**
     * A second ShutdownReceiver instance, registered in onCreate for the quick-boot power-off
     * action, while shutdownReceiver covers ACTION_SHUTDOWN. Each needs its own unregister in
     * onDestroy.
     */
    public ShutdownReceiver powerOffReceiver;
    
    /**
     * Receiver that handles sensing ends.
     */
    public final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The action is checked again even though the receiver is registered with an
            // ACTION_STOP filter only.
            if (ACTION_STOP.equals(intent.getAction())) {
                DebugLog.info(LOG_CLASS, "Received a broadcast to stop measuring...");
                // Collection is not stopped directly: updateSensing re-reads the stored dates and
                // periods. If the end date has since moved later, collection keeps running and a
                // new stop alarm is armed.
                updateSensing(true, false);
            }
        }
    };
    
    /**
     * Times last handed to the start and stop alarms, with -1 meaning none yet. updateSensing
     * compares against them so it re-arms an alarm only when the target time actually changes.
     */
    public long scheduledStart = -1;
    public long scheduledStop = -1;
    
    // Listeners to receive location and activity events.
    public final SampleListener measurementListener = new SampleListener() {
        
        @Override
        public final void onStart() {
        }

        @Override
        public final void onSample(long timestamp, final GpsFix fix) {
    	    // Fixes flagged as coming from a mock provider are dropped before any callback sees
    	    // them.
    	    if(!fix.mockProvider) {
	            // The collector passes the fix time in epoch milliseconds.
	            long timestamp_millis = timestamp;
	            // getTimezoneOffset is taken as milliseconds and divided down to seconds, so an
	            // offset of 7200000 ms becomes 7200.
	            long tz_offset_secs = MeasurementUtils.getTimezoneOffset() / 1000L;
	    	    Objective objective = Objective.UNKNOWN;
	        
                // Bearing and speed stay null when the fix lacks them instead of becoming 0.
                Double bearing = fix.bearing != null ? Double.valueOf(fix.bearing.doubleValue()) : null;
                Double speed = fix.speed != null ? Double.valueOf(fix.speed.doubleValue()) : null;
		        LocationPoint point = new LocationPoint(fix.latitude, fix.longitude, (double)fix.getAccuracy(),
                        fix.altitude, bearing, speed, null, null, null);
		        // A new measurement gets id -1 and objective UNKNOWN, and timestamp_millis is the
		        // collector-supplied fix time, not the current clock.
		        LocationMeasurement measurement = new LocationMeasurement(-1L, null, timestamp_millis, tz_offset_secs, objective, point);
		    
		        // The snapshot is shared and may be replaced by addResultCallback. Iterating the
		        // returned list is unaffected by registrations made from inside onResult.
		        List<ResultCallback> listeners = snapshotListeners(MeasurementService.this);
		        for (final ResultCallback listener: listeners) {
			        listener.onResult(measurement);
		        }
    	    }
        }
        
    };
    
    public final SensorListener activityListener = new SensorListener() {
        @Override
        public final void onSensorData(long elapsedRealtimeNanos, Object data) {
            // Unchecked cast. onActivityDetected passes ActivityRecord instances to the same
            // activity data sensor's notifyListeners, and other data types would throw
            // ClassCastException here.
            ActivitySensor.ActivityRecord activity = (ActivitySensor.ActivityRecord) data;
            // Activity records are not forwarded to the result callbacks.
            for (ResultCallback listener : snapshotListeners(MeasurementService.this)) {
                ActivityType type = activity.activityType;
            }
        }
    };
    
    /**
     * Provides a Binder to perform local bindings.
     */
    public final class LocalBinder extends Binder {
        /**
         * Returns the running service instance itself, so a client bound through onBind calls its
         * methods directly in the same process.
         */
        public MeasurementService getService() {
            return MeasurementService.this;
        }
    }

    /**
     * The single binder returned from every onBind call.
     */
    public final LocalBinder binder = new LocalBinder();
    
    /**
     * Receiver used to handle periodic uploads.
     */
    public final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            long current = System.currentTimeMillis();

            // A stored resume date more than two minutes in the past triggers a sensing re-check.
            // For example, with a resume date of 10:00:00 and a broadcast at 10:02:01, the
            // difference is 121000 > 120000, so updateSensing runs. A stored -1 skips the check.
            long suspendEndDate = prefs.getLong("sensing_resume_date", -1);
            if (suspendEndDate > -1 && (current - suspendEndDate) > 120000L) {
                updateSensing(true, false);
            }
 
            // The service monitor also guards lastEventTime for the location sample listener from
            // onCreate, which writes the same field.
            synchronized (MeasurementService.this) {
                // Debounce: a broadcast arriving within 10 s of the previous handled event is
                // ignored. Because location samples also set lastEventTime, a sample that just
                // arrived suppresses an upload broadcast as well.
                if (current - lastEventTime <= 10000L) {
                    return;
                }
                lastEventTime = current;
                
                // lastEventTime is already updated at this point, so even an intent with another
                // action uses up the 10-second window.
                if (ACTION_PERIODIC_UPLOAD.equals(intent.getAction())) {
                    DebugLog.debugWithException(LOG_CLASS, "Received a broadcast to perform " + "periodic upload...", null);
                    if (collecting) {
                        // uploadPending is set by SensingController.resume. It turns exactly one
                        // periodic upload into a full upload and is then cleared.
                        if (uploadPending) {
                            measurementController.requestFullUpload();
                            uploadPending = false;
                        }
                        else {
                            measurementController.requestUpload();
                        }
                    }
                    
                    // Requires about 118 s since the last started upload. For example, with the
                    // last upload at 100000 and current at 218000, (118000 + 2000) >= 120000
                    // passes, while at 217000 it fails.
                    if ((current - lastUploadTime) + 2000L >= 120000L) {
                        lastUploadTime = current;
                        // The static CPU wake lock taken here is released in onPostExecute of the
                        // non-manual UploadTask started below.
                        acquireCpuWakeLock(context);
                        if (collecting) {
                            // Pending dispatch only happens while collecting, but the upload and
                            // download task below runs in both cases.
                            CommsManager.getInstance().dispatchPending();
                        }
                        // manual=false, so the task holds no wake lock of its own and relies on
                        // cpuWakeLock.
                        new UploadTask(MeasurementService.this, false).execute();
                    }
                }
            }
        }
    };

    /**
     * Reacts to changes of the sensing configuration.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            DebugLog.debugWithException(LOG_CLASS, "onSharedPreferenceChanged: " + key, null);
            // These keys change the sensing window, so collection and alarms are re-derived.
            // Despite the variable name, updateSensing can start collection as well as stop it.
            boolean stopChanged = "start_date".equals(key) || "end_date".equals(key)
                    || "client.android.measurementperiods".equals(key)
                    || "app.measurementperiods".equals(key);
            if (stopChanged) {
                updateSensing(true, false);
            }

            // Both keys are stored as strings and read with Boolean.parseBoolean, so only a
            // case-insensitive "true" counts. The global lock is wanted only when the global key
            // is true and the local key is false.
            if ("client.android.globalWakelock".equals(key) || "client.android.localWakelock".equals(key)) {
                boolean localWakelock = Boolean.parseBoolean(prefs.getString("client.android.localWakelock", "false"));
                boolean globalWakelock = Boolean.parseBoolean(prefs.getString("client.android.globalWakelock", "false"));
                boolean globalWakelockAlternative = !localWakelock && globalWakelock;
                // The null checks keep a single global lock held at a time, so flipping the
                // setting repeatedly neither stacks acquisitions nor releases twice.
                if (globalWakelockAlternative && globalWakeLock == null) {
                    DebugLog.info(LOG_CLASS, "Requesting GLOBAL wake lock");
                    globalWakeLock = MeasurementUtils.newWakeLock(MeasurementService.this, "Global wakelock");
                    globalWakeLock.acquire();
                } else if (!globalWakelockAlternative && globalWakeLock != null) {
                    globalWakeLock.release();
                    globalWakeLock = null;
                }
            }
            
            // The notification keys default to "false" for no_notification and "true" for
            // permanent_notification, matching the reads in onCreate, onStartCommand and
            // stopCollection.
            if ("permanent_notification".equals(key) || "no_notification".equals(key)) {
                boolean noNotification = Boolean.parseBoolean(prefs.getString("no_notification", "false"));
                boolean permanentNotification = Boolean.parseBoolean(prefs.getString("permanent_notification", "true"));
                // Foreground mode is entered only when notifications are allowed, permanent,
                // collection is running and no notification object is held yet.
                if (!noNotification && permanentNotification && collecting && notification == null) {
                    startForegroundNotification();
                }
                else if (noNotification || (!permanentNotification && !collecting)) {
                    // Leaving foreground mode also drops the held notification, so the branch
                    // above can build a fresh one later.
                    if (notification != null) {
                        stopForegroundService();
                        notification = null;
                    }
                }
            }
            
            // Any preference change re-runs this check. The upload alarm is therefore started on
            // the first change seen after the token becomes ready, if onCreate could not start it.
            if (uploadTrigger == null && uploadAuthorizer != null) {
                OAuthHelper authorizer = uploadAuthorizer;
                boolean tokenReady;
                // tokenReady is read under the authorizer's monitor, the same way onCreate reads
                // it.
                synchronized (authorizer) {
                    tokenReady = authorizer.tokenReady;
                }
                if (tokenReady) {
                    startUploadSchedule();
                }
            }
        }
    };
    
    /**
     * Handles service self-initialization and starts sensing according to the stored
     * configuration.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        DebugLog.info(LOG_CLASS, "Service created...");
        
        // Get the Google Play Services version of the device.
        PackageInfo pInfo;
        try {
            // Only logs the installed Google Play services version. A missing package prints a
            // stack trace and startup continues.
            pInfo = getPackageManager().getPackageInfo("com.google.android.gms", 0);
            DebugLog.info(LOG_CLASS, "Google play services version: " + pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Shutdown, stop and upload receivers are all registered as not exported, so only
        // broadcasts from this app reach them. ContextCompat applies the flag in a form that older
        // platform versions accept.
        int receiverFlags = Context.RECEIVER_NOT_EXPORTED;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        shutdownReceiver = new ShutdownReceiver();
        ContextCompat.registerReceiver(this, shutdownReceiver, filter, receiverFlags);
        filter = new IntentFilter("android.intent.action.QUICKBOOT_POWEROFF");
        powerOffReceiver = new ShutdownReceiver();
        ContextCompat.registerReceiver(this, powerOffReceiver, filter, receiverFlags);

        // SharedPreferences used for this application.
        prefs = getSharedPreferences(MeasurementService.class.getName(), MODE_PRIVATE);
        
        // Each logging flag is written under the DebugLog class monitor. The remoteLogging key
        // sets dbLoggingEnabled, which is the value the log line below reports.
        boolean remoteLogging = Boolean.parseBoolean(prefs.getString("client.android.remoteLogging", "false"));
        synchronized (DebugLog.class) {
            DebugLog.dbLoggingEnabled = remoteLogging;
        }
        boolean cachedLogging = Boolean.parseBoolean(prefs.getString("client.android.cachedLogging", "false"));
        synchronized (DebugLog.class) {
            DebugLog.remoteLoggingEnabled = cachedLogging;
        }
        DebugLog.setFileLoggingEnabled(Boolean.parseBoolean(prefs.getString("client.android.fileLogging", "false")));
        // The error level is stored as a string, so a non-numeric value makes parseInt throw out
        // of onCreate.
        DebugLog.logLevel = Integer.parseInt(prefs.getString("client.android.senderrors", "1"));
        DebugLog.info(LOG_CLASS, "Remote logging = '" + DebugLog.isDbLoggingEnabled() + "'");
        
        // Move to the foreground when sensing is enabled.
        if (MeasurementUtils.isSensingEnabled(this)) {
            // The service moves to the foreground before any other setup when sensing is enabled.
            // The notification flags read next decide, after updateSensing, whether foreground
            // mode is dropped again.
            startForegroundNotification();
        }
        boolean noNotification = Boolean.parseBoolean(prefs.getString("no_notification", "false"));
        boolean permanentNotification = Boolean.parseBoolean(prefs.getString("permanent_notification", "true"));

        DebugLog.info(LOG_CLASS, "Service starting ...");
        long beginTimestamp = System.currentTimeMillis();

        DebugLog.info(LOG_CLASS, "Registering OnSharedPreferenceChangeListener() for " + prefs);
        // Registered before the singletons and controller exist. A preference written by code that
        // runs later in onCreate can therefore call updateSensing on a partly built service.
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        
        SharedPreferences authorizerPrefs = prefs;
        OAuthHelper authorizer;
        // Created once per process with this service's preferences and reused by later service
        // instances. onDestroy does not clear it.
        synchronized (OAuthHelper.class) {
            if (OAuthHelper.instance == null) {
                OAuthHelper.instance = new OAuthHelper(authorizerPrefs);
            }
            authorizer = OAuthHelper.instance;
        }
        uploadAuthorizer = authorizer;
        
        DatabaseManager databaseManager;
        // Process-wide database singleton. onDestroy closes it and clears
        // DatabaseManager.instance, so the next onCreate opens a new one.
        synchronized (DatabaseManager.class) {
            if (DatabaseManager.instance == null) {
                DatabaseManager.instance = new DatabaseManager(this);
            }
            databaseManager = DatabaseManager.instance;
        }
        database = databaseManager;
        
        // Look up the sensing library configuration.
        HashMap<String, String> configuration = SensingModule.loadLibraryConfig(this);
        // A null configuration skips both the controller choice and the intent URI. The controller
        // then falls back to LocationCollector, and broadcastEvent falls back to the intent_uri
        // preference.
        if (configuration != null) {
            String sensingLib = (String) configuration.get("sensing_type");
            // Create the sensing collector.
            {
            	// Only the exact value "Light" selects LightConfig. Any other value, or none,
            	// leaves the controller null for the fallback below.
            	if(sensingLib != null && sensingLib.equals("Light")) {
	                measurementController = new LightConfig();
            	}
            	
                String intentUriParam = (String) configuration.get("intent_uri");
                intentUri = intentUriParam;

                if (intentUri != null && !intentUri.endsWith("/")) {
                    intentUri = intentUri + "/";
                }
            }
        }
        
        if (measurementController == null) {
            measurementController = new LocationCollector();
        }
        
        DatabaseManager commsDatabase = database;
        OAuthHelper commsAuthorizer = uploadAuthorizer;
        SharedPreferences commsPrefs = prefs;
        CommsManager comms;
        // Creation of the CommsManager singleton is strict. If an earlier service instance was not
        // destroyed, this IllegalStateException aborts onCreate.
        synchronized (CommsManager.class) {
            if (CommsManager.instance != null) {
                throw new IllegalStateException("CommsManager instance already exists");
            }
            comms = CommsManager.instance = new CommsManager(MeasurementService.this, commsDatabase, commsAuthorizer, commsPrefs);
        }
        commsManager = comms;
        
        sensorManager = new SensorManager(this,
            locationManager);
        
        // Set up sensing.
        EventBus eventBus = new EventBus(7);
        // new Handler() binds to the looper of the thread running onCreate, which is the main
        // thread for a service.
        HandlerHolder handlerHolder = new HandlerHolder();
        handlerHolder.handler = new Handler();
        // The controller receives the sensor manager, database, preferences and comms manager
        // created above, so this call has to come after all of them.
        measurementController.initialize(this, sensorManager, database, prefs, eventBus, handlerHolder, new TripLogger(8), commsManager);
        // The comms manager is registered as a trip listener before the service's own anonymous
        // trip listener.
        measurementController.addTripListener(commsManager);
       
        measurementController.addTripListener(new LocationCallbacks() {
	        // Last trip mode seen by handleEvent. It starts null, so the first event always counts
	        // as a change.
	        public TripMode status;

            @Override
            public final void setEnabled(boolean mayHaveEnded) {
                // The flag is boxed so it can be sent as the Serializable extra of the broadcast.
                Boolean value = mayHaveEnded;
                broadcastEvent("notifyTripMayHaveEnded", value);
            }
	        
	        @Override
	        public final void setStatus(TripMode status) {
	        	// The upload is posted to the main-thread handler so the AsyncTask is created and
	        	// executed there. manual=true gives the task its own wake lock.
	        	handler.post(new Runnable() {
		            @Override
		            public final void run() {
		                new UploadTask(MeasurementService.this, true).execute();
		            }
	        	});
	        }
	
	        @Override
	        public final void handleEvent(MeasurementController.TripState state) {
	        	// Modes are compared by reference. Only a change refreshes the listener snapshot
	        	// and records the new mode.
	        	if(status != state.mode) {
		            snapshotListeners(MeasurementService.this);
	            	status = state.mode;
	        	}
	        }
	
	        @Override
	        public final void onConnect() {
	        }
	
	        @Override
	        public final void onDisconnect() {
	            // The stop is persisted before collection halts, so any later updateSensing sees
	            // sensing_stopped and does not restart. Clearing sensing_manual ends a manual trip
	            // too. A failed commit is only logged, and collection still stops.
	            if (!prefs.getBoolean("sensing_stopped", false)) {
	                DebugLog.info(LOG_CLASS, "Stopping data collection by app request");

	                SharedPreferences.Editor editor = prefs.edit();
	                editor.putBoolean("sensing_stopped", true);
	                editor.putBoolean("sensing_manual", false);
	                if (!editor.commit()) {
	                    DebugLog.logError(LOG_CLASS, "Failed to commit new sensing_stopped value", null);
	                }
	                stopCollection();

	                try {
	                    // Records a Trip sensing event with collecting=false. A database failure
	                    // is logged and does not stop the trip-ended broadcast below.
	                    DatabaseManager.getInstance().addSensingEvent(System.currentTimeMillis(),
	                        MeasurementUtils.getTimezoneOffset(), false, false, "Trip sensing", null, null);
	                }
	                catch (SQLiteException e) {
	                    DebugLog.logError(LOG_CLASS, "Failed to store sensing event", e);
	                }
	            }
	            
	            // Sent on every disconnect, including when sensing was already stopped and nothing
	            // was changed above.
	            broadcastEvent("notifyTripEnded", null);
	        }
	    });

        commsManager.setSensingController(new SensingController() {
    
            @Override
            public final void startSensing() {
            }

            @Override
            public final void stopSensing() {
            }

			@Override
			public final void setSensors(EnumSet sensors) {
                // The sensor set is forwarded as the broadcast extra, so receivers get the EnumSet
                // as it was passed in.
                broadcastEvent("notifyDeviceState", sensors);
			}

            @Override
            public final void pause() {
            }

            @Override
            public final void resume() {
                // Marks the next periodic upload broadcast to request a full upload instead of a
                // normal one.
                uploadPending = true;
            }

            @Override
            public final void reset() {
                // Opens the same preferences file as the prefs field, because both use this class
                // name as the file name.
                String prefsName = MeasurementService.class.getName();
                SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
                boolean measurePower = Boolean.parseBoolean(prefs.getString("client.android.measurepower",
                			"true"));
                boolean sensingStopped = prefs.getBoolean("sensing_stopped", false);
                    
                // The recorder exists only after startCollection has created one. While sensing is
                // not stopped, the current measurepower value switches power measurement on or
                // off.
                if (!sensingStopped && recorder != null) {
                	if (measurePower) {
                        recorder.start();
                    } else {
                        recorder.stop();
                    }
                }
            }

            @Override
            public final void flush() {
            }

            @Override
            public final void release() {
            }
            
        });
        
        measurementController.addSampleListener(new SampleListener() {
            @Override
            public final void onStart() {
                // Announces through broadcastEvent that the controller has started delivering
                // locations.
                broadcastEvent("locationAccepted", null);
            }

            @Override
            public final void onSample(long timestamp, GpsFix fix) {
                // Throttles on the shared lastEventTime. For example, a sample at 12:00:00 posts a
                // MeasurementStarter, and samples up to 12:05:00 post nothing. Each post also
                // resets the 10-second window that uploadReceiver checks.
                synchronized (MeasurementService.this) {
                    long current = System.currentTimeMillis();
                    MeasurementService service = MeasurementService.this;
                    if (current - service.lastEventTime > 300000L) {
                        service.lastEventTime = current;
                        service.handler.post(new MeasurementStarter(service));
                    }
                }
            }
        });
        
        // The stop and upload receivers are registered after the controller and comms setup, since
        // both call into them.
        ContextCompat.registerReceiver(this, stopReceiver,
        	new IntentFilter(ACTION_STOP), Context.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, uploadReceiver,
        	new IntentFilter(ACTION_PERIODIC_UPLOAD), Context.RECEIVER_NOT_EXPORTED);
        
        // Log some debugging information.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean providerEnabled = true;
        // isLocationEnabled exists only from API 28. On older versions the logged GPS state is
        // reported as true.
        if (Build.VERSION.SDK_INT >= 28) {
            providerEnabled = locationManager.isLocationEnabled();
        }

        String locationState = "GPS: " + providerEnabled + " Network location: "
            + locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) + " Wifi: "
            + wifi.isWifiEnabled() + " Data connection: ";
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        DebugLog.info(LOG_CLASS, locationState
            + (activeNetworkInfo != null && activeNetworkInfo.isAvailable()));

        OAuthHelper currentAuthorizer = uploadAuthorizer;
        boolean tokenReady;
        synchronized (currentAuthorizer) {
            tokenReady = currentAuthorizer.tokenReady;
        }
        // Without a token the upload alarm is not armed here. prefsListener arms it on a later
        // preference change once tokenReady is true.
        if (tokenReady) {
    	    startUploadSchedule();
        }
        else {
    	    DebugLog.warn(LOG_CLASS, "Not starting data upload yet - not authorized", null);
        }
        
        long suspendEndDate = prefs.getLong("sensing_resume_date", -1);
        // Only a positive stored resume date marks the service suspended. updateSensing then
        // decides whether the suspension is still in force or has already run out.
        if (suspendEndDate > 0) {
            DebugLog.info(LOG_CLASS, "Am starting suspended because suspendEndDate = "
                + suspendEndDate);
            this.suspended = true;
        }
        
        // Actually start operation.
        updateSensing(true, false);
        // After the first pass, foreground mode is dropped when notifications are off, or when
        // they are not permanent and collection did not start.
        if (noNotification || (!permanentNotification && !collecting)) {
            stopForegroundService();
        }
    
    	// Device, library and app versions are refreshed in the stored user properties and written
    	// back only if addUserProperties reports a change.
    	HashMap<String, UserProperty> userProperties = DatabaseManager.getInstance().getUserProperties(false);
    	if (addUserProperties(userProperties)) {
            try {
                DatabaseManager.getInstance().storeUserProperties(userProperties, true);
            }
            catch (SQLiteException e) {
                DebugLog.logError(LOG_CLASS, "Could not store user properties", e);
            }
        }
    	
        if (configuration != null) {
            String sensinglibraryPluginName = (String) configuration.get("sensinglibrary_plugin_classname");
            
            // The plugin class is loaded by name and built with its no-argument constructor. The
            // three listed reflection failures are printed and ignored, while a class of another
            // type throws ClassCastException out of onCreate.
            if (sensinglibraryPluginName != null) {
                try {
                    ActionCallback callback = (ActionCallback) Class.forName(sensinglibraryPluginName).newInstance();
                    callback.onAction();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    	
        if (configuration == null) {
            configuration = new HashMap<String, String>();
        }

        // Extensions found through ServiceLoader are initialised one by one. Any Throwable from
        // one is logged and the next still runs.
        for (Extension extension : ServiceLoader.load(Extension.class)) {
            try {
                DebugLog.debugWithException(LOG_CLASS, "Initializing extension " + extension.getClass().getName(), null);
                extension.initialize();
            } catch (Throwable e) {
                DebugLog.logError(LOG_CLASS, "Error initializing extension ".concat(extension.getClass().getName()), e);
            }
        }

        try {
            // The asset lists one extension class name per line. A missing asset is swallowed by
            // the outer catch, and a blank or unknown line fails Class.forName and is logged as an
            // error for that line alone.
            InputStream input = getAssets().open("android/extension.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String extensionClassName;
            try {
                while ((extensionClassName = reader.readLine()) != null) {
                    extensionClassName = extensionClassName.trim();
                    
                    try {
                        Extension extension = (Extension)Class.forName(extensionClassName).newInstance();
                        DebugLog.debugWithException(LOG_CLASS, "Initializing extension " + extension.getClass().getName(), null);
                        extension.initialize();
                    } catch (Throwable e) {
                        DebugLog.logError(LOG_CLASS, "Error initializing extension " + extensionClassName, e);
                    }
                }
            } catch (Throwable e) {
                DebugLog.logError(LOG_CLASS, "Error reading extensions", e);
            }
            // The reader is closed only when the loop ends; the outer catch covers failures from
            // close too.
            reader.close();
        } catch (Exception e) {
        }
        
    }
    
    /**
     * Performs cleanup work upon the service stopping.
     *
     * This method permanently stops operation and releases the global wake lock.
     */
    @Override
    public final void onDestroy() {
        DebugLog.info(LOG_CLASS, "Stopping service...");
        
        // Clears every notification this app has posted, including the foreground notification
        // with id 42.
        notificationManager.cancelAll();
        
        Collector appCollector = measurementController;
        if (appCollector != null) {
            // The controller and recorder are stopped before the comms manager and database they
            // write to are torn down.
            appCollector.stop();
        }
        if (recorder != null) recorder.stop();
        
        if (commsManager != null) {
            DebugLog.warn("CommsManager", "Destroying singleton instance...", null);
            // Clearing the static allows the strict creation check in a later onCreate to pass.
            CommsManager.instance = null;
            commsManager = null;
        }
        
        if (stopReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, for example when onCreate failed before registering it. That case is
                // ignored.
                unregisterReceiver(stopReceiver);
            }
            catch (IllegalArgumentException e) {
            }
        }
        
        if (uploadReceiver != null) {
            try {
                unregisterReceiver(uploadReceiver);
            }
            catch (IllegalArgumentException e) {
            }
        }
        
        // Cancels the repeating upload alarm and clears the field, so a later service instance
        // re-arms it in startUploadSchedule.
        if (uploadTrigger != null) {
            alarmManager.cancel(uploadTrigger);
            uploadTrigger = null;
        }
        
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        if (shutdownReceiver != null) {
            try {unregisterReceiver(shutdownReceiver);} catch (IllegalArgumentException e) {}
        }
        if (powerOffReceiver != null) {
            try {unregisterReceiver(powerOffReceiver);} catch (IllegalArgumentException e) {}
        }

        // The global wake lock is static, so it is released here rather than left held after the
        // service is gone.
        if (globalWakeLock != null) {
        	DebugLog.info(LOG_CLASS, "Releasing GLOBAL wakelock...");
        	globalWakeLock.release();
        	globalWakeLock = null;
        }
        
        DebugLog.debugWithException(LOG_CLASS, "Service stopped", null);
        
        DatabaseManager databaseManager = database;
        if (databaseManager != null) {
            // The close happens under the manager's monitor, and the static instance is cleared so
            // the next onCreate opens the database anew.
            synchronized (databaseManager) {
                SQLiteClosable db = databaseManager.database;
                if (db != null) {
                    db.close();
                    databaseManager.database = null;
                }
                databaseManager.openHelper.close();
                databaseManager.openHelper = null;
                DatabaseManager.instance = null;
            }
            database = null;
        }

        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Every bind returns the same LocalBinder.
        return binder;
    }

    /**
     * Handles start commands, intent commands and activity recognition results.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Read before updateSensing, which can itself change the foreground state through
        // startCollection and stopCollection.
        boolean noNotification = Boolean.parseBoolean(prefs.getString("no_notification", "false"));
        boolean permanentNotification = Boolean.parseBoolean(prefs.getString("permanent_notification", "true"));
        boolean alreadyStarted = false;
        boolean stopForegroundAfter;
        // Records whether foreground mode was entered just for this command, so it can be dropped
        // again at the end if no notification should stay.
        if (MeasurementUtils.isSensingEnabled(this) && !foregroundActive) {
            stopForegroundAfter = true;
            startForegroundNotification();
        } else {
            stopForegroundAfter = false;
        }
        // Only ACTION_RESUME counts as coming from the suspension alarm. A null intent, as
        // START_STICKY restarts deliver, passes false.
        updateSensing(true, intent != null && ACTION_RESUME.equals(intent.getAction()));
        // Foreground mode stays when notifications are allowed and are either permanent or needed
        // for running collection.
        if (!noNotification && (permanentNotification || collecting)) {
            stopForegroundAfter = false;
        }
        // A null intent is a sticky restart. It only causes the "already started" log below.
        if (intent == null) {
            alreadyStarted = true;
        } else if (intent.hasExtra("nl.lanbetec.command")) {
            String command = intent.getExtras().getString("nl.lanbetec.command");
            if (command != null) {
                DebugLog.info(LOG_CLASS, "Received intent command ".concat(command));
                // The command acts only if sensing is not already stopped. The stop flag is
                // committed before LifecycleTask is posted to the handler, so a re-check from that
                // point on sees it.
                if (command.equals("stopMeasuring") && !prefs.getBoolean("sensing_stopped", false)) {
                    DebugLog.info(LOG_CLASS, "Stopping data collection by intent request");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("sensing_stopped", true);
                    editor.putBoolean("sensing_manual", false);
                    if (!editor.commit()) {
                        DebugLog.logError(LOG_CLASS, "Failed to commit new sensing_stopped value", null);
                    }
                    handler.post(new LifecycleTask(0, this));
                }
            }
        } else if (!ActivityRecognitionResult.hasResult(intent)) {
            DebugLog.info(LOG_CLASS, "Received service intent, action = " + intent.getAction());
            alreadyStarted = true;
        } else {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            DetectedActivity mostProbable = result.getMostProbableActivity();
            int confidence = mostProbable.getConfidence();
            int type = mostProbable.getType();
            DebugLog.debugWithException(LOG_CLASS, "Activity recognition: " + type + " with confidence " + confidence, null);
            ActivityType unknown = ActivityType.UNKNOWN;
            ActivityType detected;
            // Confidence below 55 maps to UNKNOWN. For example, ON_BICYCLE at confidence 60
            // becomes BIKE, while at 50 it becomes UNKNOWN. Every other detected type maps to
            // UNKNOWN at any confidence.
            if (confidence >= 55) {
                if (type == DetectedActivity.IN_VEHICLE) {
                    detected = ActivityType.CAR;
                } else if (type == DetectedActivity.ON_BICYCLE) {
                    detected = ActivityType.BIKE;
                } else if (type == DetectedActivity.ON_FOOT || type == DetectedActivity.WALKING
                        || type == DetectedActivity.RUNNING) {
                    detected = ActivityType.FOOT;
                } else {
                    detected = unknown;
                }
            } else {
                detected = unknown;
            }
            long current = System.currentTimeMillis();
            if (detected != unknown) {
                int code = detected.code;
                // A known activity is forwarded when its code differs from the last one, or when
                // more than 5 ms have passed since the last forward. Two identical CAR results in
                // the same millisecond forward only the first.
                if (code != activityType || current - lastActivityTime > 5L) {
                    activityType = code;
                    lastActivityTime = current;
                    onActivityDetected(detected, confidence, current);
                }
            } else if (activityType != -1) {
                activityType = -1;
                onActivityDetected(unknown, 0, System.currentTimeMillis());
            }
        }
        if (stopForegroundAfter) {
            stopForegroundService();
        }
        if (alreadyStarted) {
            DebugLog.warn(LOG_CLASS, "Service already started; ignoring call to handleStart()", null);
        }
        // START_STICKY asks the system to restart the service after it is killed, with a null
        // intent, which the branch above handles.
        return START_STICKY;
    }

    /**
     * This class handles shutdown notification by stopping the sensing collector and the
     * power recorder.
     */
    public final class ShutdownReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Both shutdown actions stop the controller and recorder. The collecting flag and
            // stored preferences are left unchanged.
            if (Intent.ACTION_SHUTDOWN.equals(intent.getAction()) || "android.intent.action.QUICKBOOT_POWEROFF".equals(intent.getAction())) {
                DebugLog.info(LOG_CLASS, "Received a shutdown intent ...");
                
                Collector appCollector = measurementController;
                if (appCollector != null) appCollector.stop();
                if (recorder != null) recorder.stop();
            }
        }
    }

    /**
     * Moves the service to the foreground with a notification built from the
     * notification delegate.
     */
    public final void startForegroundNotification() {
        DebugLog.info(LOG_CLASS, "Start foreground");

        // foregroundActive is claimed under the monitor before the notification is built, so
        // concurrent callers return early. Each failure path below resets it so a later call can
        // retry.
        synchronized (this) {
            if (foregroundActive) {
                return;
            }
            foregroundActive = true;
        }
        
        try {
            Class<?> clazz = DefaultNotificationDelegate.class;
            // The delegate is created by reflection. InstantiationException and
            // IllegalAccessException are turned into the RuntimeExceptions at the end of this
            // method.
            ServiceNotificationDelegate delegate = (ServiceNotificationDelegate) clazz.newInstance();
            Notification notification = null;
            // A delegate that is a ServiceNotificationBuilder can supply a ready notification.
            // Otherwise, or when it returns null, the notification is assembled from the
            // delegate's texts.
            if (delegate instanceof ServiceNotificationBuilder) {
                notification = ((ServiceNotificationBuilder)delegate).getNotification();
            }
            else {
                notification = null;
            }
            if (notification == null) {
                String mainActivityClassName = delegate.getMainActivityClassName(this);
                // The main activity class name is required. Null, or a name that does not resolve
                // to a class, crashes the service with a RuntimeException.
                if (mainActivityClassName != null) {
                	try {
                		Intent notificationIntent = new Intent().setClass(this, Class.forName(mainActivityClassName));
                		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                		notificationIntent.setAction(Intent.ACTION_MAIN);
                		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                		// FLAG_IMMUTABLE is added because newer Android versions require every
                		// PendingIntent to state its mutability, and FLAG_UPDATE_CURRENT refreshes
                		// the extras of an existing intent with request code 0.
                		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                		mainActivityIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, flags);

                		// The texts are fetched between onServiceStarted and onServiceStopped, so
                		// the delegate can prepare state for them and release it afterwards.
                		delegate.onServiceStarted(this);
                		int icon = 2131165385;
                		CharSequence tickerText = delegate.getTickerText(this);
                		CharSequence title = delegate.getTitle(this);
                		CharSequence contentText = delegate.getContentText(this);
                		delegate.onServiceStopped(this);

                		Integer color = null;

                		notification = buildNotification(icon, tickerText, title, contentText, color);
                	} catch (ClassNotFoundException e) {
                		throw new RuntimeException("Your nl.lanbetec.movesmarter.measurement.MeasurementServiceResourceManager.getMainActivityClassName returned a class name that could not be found. Crashing service.", e);
                	}
                }
                else {
                    throw new RuntimeException("Your nl.lanbetec.movesmarter.measurement.MeasurementServiceResourceManager.getMainActivityClassName may never return null. It just did. Crashing service.");
                }
            }

            if (notification != null) {
                try {
                    this.notification = notification;
                    // The notification is posted and used for startForeground with the same id,
                    // 42, so both refer to one notification entry, which onDestroy's cancelAll
                    // also removes.
                    notificationManager.notify(42, notification);

                    // From SDK 34, foreground start names the location service type. Earlier
                    // versions call startForeground directly.
                    if (Build.VERSION.SDK_INT >= 34) {
                        startForeground(42, this.notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                    }
                    else {
                        startForeground(42, this.notification);
                    }
                }
                catch (IllegalStateException e) {
                    // IllegalStateException and SecurityException come from the platform refusing
                    // foreground start. The flag is reset so a later attempt is not blocked by the
                    // early return.
                    synchronized (this) {
                        foregroundActive = false;
                    }
                    DebugLog.warn(LOG_CLASS, "Tried to start in foreground, but not allowed", e);
                }
                catch (SecurityException e) {
                    synchronized (this) {
                        foregroundActive = false;
                    }
                    DebugLog.warn(LOG_CLASS, "Tried to start in foreground, but not allowed", e);
                }
                catch (Throwable e) {
                    synchronized (this) {
                        foregroundActive = false;
                    }
                    DebugLog.warn(LOG_CLASS, "Error starting service in foreground", e);
                }
            }
        }
        catch (InstantiationException e) {
            throw new RuntimeException("You need to create a valid class named nl.lanbetec.movesmarter.measurement.MeasurementServiceResourceManager "
                + "that contains some required configuration information for your application", e);
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException("You need to create a valid class named nl.lanbetec.movesmarter.measurement.MeasurementServiceResourceManager "
                + "that contains some required configuration information for your application", e);
        }

    }

	public final void stopForegroundService() {
		DebugLog.info(LOG_CLASS, "Stop foreground");

		synchronized (this) {
            // The early return on an inactive flag makes repeated calls harmless. Setting the flag
            // under the monitor pairs with startForegroundNotification.
            if (!foregroundActive) {
                return;
            }
            foregroundActive = false;
        }

		// Passing true removes the notification together with leaving foreground mode.
		stopForeground(true);
	}
    
    /**
     * Built once on the first buildNotification call and reused after that. Fields set in one
     * call, such as color, carry over to later calls that do not overwrite them.
     */
    public NotificationBuilder notificationBuilder;
    
    public final Notification buildNotification(int icon, CharSequence tickerText, CharSequence title, CharSequence contentText, Integer color) {
        String channelId = "Sensing";
        NotificationChannel notificationChannel;
        int importance = NotificationManager.IMPORTANCE_MIN;

        // The user-visible name of the channel.
        CharSequence name = channelId;

        // The user-visible description of the channel.
        String description = channelId;
       
        // The channel is created on every call with the same id. Re-creating an existing channel
        // does not reset the settings a user has changed for it.
        notificationChannel = new NotificationChannel(channelId, name, importance);

        // Configure the notification channel.
        notificationChannel.setDescription(description);

        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationManager.createNotificationChannel(notificationChannel);
        // The builder is created lazily with the application context and the channel id used for
        // the channel above.
        if(notificationBuilder == null) {
            notificationBuilder = new NotificationBuilder(getApplicationContext(), channelId);
        }
        NotificationBuilder builder = notificationBuilder;
        builder.notification.icon = icon;
        builder.notification.tickerText = NotificationBuilder.limitLength(tickerText);
        long time = System.currentTimeMillis();

        builder.notification.when = time;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.contentText = NotificationBuilder.limitLength(contentText);
        builder.contentIntent = mainActivityIntent;
        builder.addFlag(8);
        // A null color leaves whatever color an earlier call set on the shared builder.
        if (color != null) {
            notificationBuilder.color = color;
        }
        builder = notificationBuilder;
		builder.priority = -2;
		// Show the foreground notification immediately on Android 12 and later.
		if (Build.VERSION.SDK_INT >= 31) {
			builder.foregroundServiceBehavior = 1;
		}
		Notification notification = builder.build();
        return notification;
    }
    
    /**
     * Schedules the repeating alarm for periodic uploads, unless it is already scheduled.
     */
    public final synchronized void startUploadSchedule() {
        // Synchronized so the onCreate and prefsListener paths cannot arm the alarm twice. A
        // non-null uploadTrigger means the schedule already exists.
        if (uploadTrigger != null) {
            return;
        }
        DebugLog.info(LOG_CLASS, "Starting periodic data upload...");

        long elapsed = System.currentTimeMillis();
        Intent intent = new Intent(ACTION_PERIODIC_UPLOAD);
        uploadTrigger = PendingIntent.getBroadcast(this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Any alarm already holding an equal PendingIntent is cancelled, so the schedule below
        // replaces it instead of adding a second one.
        alarmManager.cancel(uploadTrigger);
        try {
            // The first upload is due after a quarter of the interval and then repeats at the
            // interval. With an interval of 3600000 ms, the first broadcast comes about 900000 ms
            // from now and then roughly hourly. The timing is inexact, and RTC_WAKEUP wakes the
            // device.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, elapsed
                + (measurementController.getUploadInterval() / 4L), measurementController
                .getUploadInterval(), uploadTrigger);
        }
        catch (IllegalStateException e) {
            DebugLog.logError(LOG_CLASS, "Cannot schedule upload alarm", e);
        }
    }
    
    /**
     * Upload data collected from previous operation.
     */
    public static final class UploadTask extends AsyncTask {
        public MeasurementService service;
        /**
         * A manual task holds its own wake lock from construction to onPostExecute. A non-manual
         * task instead releases the static cpuWakeLock taken by uploadReceiver.
         */
        public final boolean manual;
        public PowerManager.WakeLock wakeLock;
        
        public UploadTask(MeasurementService service, boolean manual) {
            this.manual = manual;
            this.service = service;

            // The wake lock is taken in the constructor, on the creating thread, so the device
            // stays awake from creation until onPostExecute releases it.
            if (manual) {
                this.wakeLock = MeasurementUtils.newWakeLock(service, "CPU wakelock");
                this.wakeLock.acquire();
            }
        }

        /**
         * {@inheritDoc}
         *
         * Logs the connection state, then runs the upload and download cycle.
         */
        @Override
        public final Object doInBackground(Object[] param) {
            try {
                WifiManager wifi = (WifiManager) service.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Connection details are gathered only for the log. Any Throwable from them or
                // from uploadAndDownload is logged, and the task still finishes with null.
                NetworkInfo connectionInfo = cm.getActiveNetworkInfo();
                if (connectionInfo != null) {
                    DebugLog.info("Utils", "Mobile connection type: " + connectionInfo.getTypeName());
                }
                LocationManager locationManager = service.locationManager;
                boolean providerEnabled = true;
                if (Build.VERSION.SDK_INT >= 28) {
                    providerEnabled = locationManager.isLocationEnabled();
                }
                String state = "gps: " + providerEnabled + " wifi: " + wifi.isWifiEnabled()
                		+ " networkLocation: " + service.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                        + " connectivity: ";
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                DebugLog.info(LOG_CLASS, state + (activeNetworkInfo != null && activeNetworkInfo.isAvailable()));
                DebugLog.debugWithException(LOG_CLASS, "UploadDownloadDataTask.doInBackground()", null);
                // Calls the static CommsManager instance. If onDestroy has already cleared it, the
                // failure lands in the catch below.
                CommsManager.getInstance().uploadAndDownload();
            } catch (Throwable e) {
                DebugLog.logError(LOG_CLASS, "Error in upload thread", e);
            }
            return null;
        }

        /**
         * {@inheritDoc}
         *
         * Releases the wake lock held for this task.
         */
        @Override
        public final void onPostExecute(Object param) {
            super.onPostExecute((Void)param);

            // Releases whichever wake lock matches how the task was started. The static lock is
            // checked and cleared under the class monitor that acquireCpuWakeLock also uses.
            if (manual) {
                wakeLock.release();
            } else {
                synchronized (MeasurementService.class) {
                    if(cpuWakeLock != null) {
                        DebugLog.info(LOG_CLASS, "Releasing wakelock...");
                        cpuWakeLock.release();
                        cpuWakeLock = null;
                    }
                }
            }
            // Dropping the service reference lets a finished task object no longer keep the
            // service reachable.
            service = null;
            DebugLog.debugWithException(LOG_CLASS, "UploadDownloadDataTask.onPostExecute() done", null);
        }
    }

    public static void acquireCpuWakeLock(Context context) {
        synchronized (MeasurementService.class) {
            // At most one static CPU lock is held. Calls while it is held do nothing, so the
            // single release in onPostExecute balances them.
            if (cpuWakeLock == null) {
                DebugLog.info(LOG_CLASS, "Requesting wake lock");
                cpuWakeLock = MeasurementUtils.newWakeLock(context, "CPU wakelock");
                cpuWakeLock.acquire();
            }
        }
    }

    /**
     * Stops data collection without shutting down the entire application, then starts an
     * upload of the remaining data.
     */
    public final void stopCollection() {
        // Stopping work runs only while collecting, but collecting is set false either way, which
        // makes repeated calls harmless.
        if (collecting) {
            DebugLog.info(LOG_CLASS, "Stopping data collection...");
            Collector appCollector = measurementController;
            if (appCollector != null) {
                appCollector.stop();
            }
            if (recorder != null) {
                recorder.stop();
            }
            
            boolean noNotification = Boolean.parseBoolean(prefs.getString("no_notification", "false"));
            boolean permanentNotification = Boolean.parseBoolean(prefs.getString("permanent_notification", "true"));
            // The foreground notification is removed only when notifications are enabled but not
            // permanent, that is, when it was shown only because collection was running.
            if (!noNotification && !permanentNotification) {
                stopForegroundService();
                notification = null;
            }
            
            // A manual upload with its own wake lock pushes the data gathered so far once
            // collection stops.
            new UploadTask(this, true).execute();

            // startCollection takes the global wake lock again.
            if (globalWakeLock != null) {
                globalWakeLock.release();
                globalWakeLock = null;
            }

        }
    
        // Cleared after the upload task is created, so the service state reflects the stop only
        // once everything above has run.
        collecting = false;
    }
    
    /**
     * Common checks to decide whether to start or stop service.
     */
    public final void updateSensing(final boolean scheduleStop, boolean fromSuspend) {
        // Missing start and end dates default to -1 and a large constant, so without stored dates
        // the window is open from the start of epoch time.
        long startDate = prefs.getLong("start_date", -1);
        long endDate = prefs.getLong("end_date", 223372036854775807L);
        boolean stopped = prefs.getBoolean("sensing_stopped", false);
        boolean manual = prefs.getBoolean("sensing_manual", false);
        long current = System.currentTimeMillis();
        
        // The old suspend and collect states are kept so the sensing events at the end are written
        // only for actual changes.
        boolean prevSuspended = suspended;
        boolean prevCollecting = collecting;

        DebugLog.info(LOG_CLASS, "Starting, measuring = " + !stopped + ", manual = " + manual);
        
        // The app-level key wins. The client key is used only when the app value is empty.
        String stringMeasurementPeriods = prefs.getString("app.measurementperiods", "");
        if (stringMeasurementPeriods.length() == 0) {
            stringMeasurementPeriods = prefs.getString("client.android.measurementperiods", "");
        }
        DebugLog.info("MeasurementPeriodsManager", "Measurement periods: " + stringMeasurementPeriods);
        
        boolean hasMeasurementPeriods = stringMeasurementPeriods != null
            && stringMeasurementPeriods.trim().length() != 0;
        
        List<PeriodTime[]> measurementPeriods = null;
        if (hasMeasurementPeriods) {
            measurementPeriods = new ArrayList<PeriodTime[]>();
            // Entries are separated by ";", and each must split on "-" into exactly two parts. For
            // example, "a-b;c-d" gives two candidate periods, while "a-b-c" is skipped. Both parts
            // must produce non-null values from S1_2.g to be kept.
            StringTokenizer stringTokenizer = new StringTokenizer(stringMeasurementPeriods.trim(), ";");
            while (stringTokenizer.hasMoreTokens()) {
                try {
                    String stringRange = stringTokenizer.nextToken();
                    
                    String[] stringDates = stringRange.split("-");
                    
                    if (stringDates.length == 2) {
                        PeriodTime d1 = S1_2.g(stringDates[0]);
                        PeriodTime d2 = S1_2.g(stringDates[1]);
                        if (d1 != null && d2 != null) {
                            int index = 0;
                            // Insertion sort: the loop moves past each stored period for which
                            // S1_2.c of the new start against that period's start is positive, and
                            // inserts before the first one where it is not. The list thus stays
                            // ordered by that comparison.
                            while (index < measurementPeriods.size()) {
                                PeriodTime[] period = (PeriodTime[])(measurementPeriods.get(index));
                                int cmp = S1_2.c(d1, period[0]);
                                if (cmp > 0) {
                                    index++;
                                }
                                else {
                                    break;
                                }
                            }
                            
                            measurementPeriods.add(index, new PeriodTime[] { d1, d2 });
                        }
                    }
                }
                catch (Throwable e) {
                    DebugLog.logError("MeasurementPeriodsManager", "Error parsing measurement periods", e);
                }
            }
            
            // If every entry was rejected, the list is dropped and the plain start and end dates
            // are used below.
            if (measurementPeriods.isEmpty()) {
                measurementPeriods = null;
            }
        }

        long[] nextPeriod = null;
        // Periods are only applied inside [startDate, endDate). Outside that range the stored
        // dates alone form the window.
        if (hasMeasurementPeriods && measurementPeriods != null && !measurementPeriods.isEmpty() && current >= startDate && current < endDate) {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(current);
            // The current moment is reduced to day of week, hour and minute for comparison with
            // the period values.
            PeriodTime d1 = new PeriodTime(now.get(Calendar.DAY_OF_WEEK), now.get(Calendar.HOUR_OF_DAY), now
                .get(Calendar.MINUTE));
            
            PeriodTime[] currentPeriod = null;
            PeriodTime[] upcomingPeriod = null;
            int index = 0;
            // Each period is tested with S1_2.f. When that test fails, the same test is applied to
            // the gap from this period's end to the following period's start, where the last
            // period wraps to index 0: with three periods, index 2 pairs with index 0. Later
            // matches overwrite earlier ones.
            for (PeriodTime[] period : measurementPeriods) {
                boolean inPeriod = S1_2.f(d1, period[0], period[1]);
                if (inPeriod) {
                    currentPeriod = period;
                }
                else {
                    int nextIndex = index + 1;
                    if (nextIndex >= measurementPeriods.size()) {
                        nextIndex = 0;
                    }
                    PeriodTime[] following = (PeriodTime[])(measurementPeriods.get(nextIndex));
                    if (S1_2.f(d1, period[1], following[0])) {
                        upcomingPeriod = following;
                    }
                }
                index += 1;
            }
            
            long trueStartDate = startDate;
            long trueEndDate = endDate;
            
            // Inside a current period, the window ends at the earlier of endDate and S1_2.d of
            // that period's end. Otherwise, with an upcoming period, the window starts at the
            // later of startDate and S1_2.d of its start. With neither, the stored dates stand.
            if (currentPeriod != null) {
                trueEndDate = Math.min(endDate, S1_2.d(currentPeriod[1], now));
            }
            else if (upcomingPeriod != null) {
                trueStartDate = Math.max(startDate, S1_2.d(upcomingPeriod[0], now));
            }
            
            nextPeriod = new long[] { trueStartDate, trueEndDate };
        }
        else {
            nextPeriod = new long[] { startDate, endDate };
        }
        
        long periodStart = nextPeriod[0];
        long periodEnd = nextPeriod[1];
        
        if (suspended) {
            // With sensingMode 1 this takes case 0. The suspension stays only while the stored
            // resume date is at least 30 s ahead. For example, with a resume time of 10:00:00 and
            // now at 09:59:40, 09:59:30 < now, so the suspension ends. A stored -1 always ends it.
            switch (this.sensingMode - 1) {
            case 0:
            case 1:
                // The resume date must lie at least 30 seconds ahead for the suspension to continue.
                long resumeEndDate = prefs.getLong("sensing_resume_date", -1);
                suspended = (resumeEndDate - 30000L) >= current;

                if (!suspended) {
                   // Clearing the resume date keeps a later onCreate from starting suspended
                   // again. A failed commit is only logged.
                   SharedPreferences.Editor editor = prefs.edit();
                   editor.putLong("sensing_resume_date", -1);
                   boolean suspendUpdateSuccess = editor.commit();
                   if (!suspendUpdateSuccess) {
                      DebugLog.logError(LOG_CLASS, "Failed to commit new sensing resume time", null);
                   }

                   // Notify the trip listeners that the suspension has ended.
                   for (LocationCallbacks listener : (List<LocationCallbacks>) this.measurementController.getTripListeners()) {
                	   // Every trip listener, including the comms manager, is told through
                	   // onConnect that the suspension is over.
                	   listener.onConnect();
                   }
                }
                break;
            default:
                break;
            }
        }
        
        // This branch starts and stops nothing. Stopping goes through the paths that set the flag,
        // such as onDisconnect, which calls stopCollection itself.
        if(stopped) {
        	// Sensing explicitly stopped.
        	DebugLog.warn(LOG_CLASS, "Data collection NOT started - sensing stopped", null);
        }
        else if(manual && !suspended) {
        	// Manual trip is running.
            DebugLog.info(LOG_CLASS, "Starting data collection in manual mode");
            // A manual trip ignores the dates and periods and collects as long as sensing is not
            // stopped or suspended.
            startCollection(manual, scheduleStop);
        }
        else if(periodEnd > current) {
        	// Automatic trip should be running.
            if(this.scheduledStop != periodEnd) {
                if (stopTrigger != null) {
                    alarmManager.cancel(stopTrigger);
                    DebugLog.debugWithException(LOG_CLASS, "Cancelled previous stop trigger", null);
                }
                Intent intent = new Intent();
                intent.setAction(ACTION_STOP);
                // Request code 0 with FLAG_UPDATE_CURRENT makes this the same PendingIntent each
                // time, so the cancel and set calls replace the earlier stop alarm.
                stopTrigger = PendingIntent.getBroadcast(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                scheduleAlarm(periodEnd, stopTrigger);
                DebugLog.debugWithException(LOG_CLASS, "Scheduled a broadcast to stop measuring at "
	                + new Date(periodEnd), null);
                this.scheduledStop = periodEnd;
            }
	    	// Before the window opens, collection is halted and a start alarm is armed for
	    	// periodStart unless the same time is already armed.
	    	if(periodStart > current) {
    			if(collecting) {
	                DebugLog.info(LOG_CLASS, "Stopping data collection because we're before "
                        + "the sensing start date");
                    stopCollection();
	            }
    			if(this.scheduledStart != periodStart) {
                    scheduleStart(false, periodStart);
    				this.scheduledStart = periodStart;
    			}
	    	}
            else {
                // Inside the window, any pending start alarm is cancelled first. A suspension then
                // re-arms it as a resume alarm.
                if(startTrigger != null) {
                    alarmManager.cancel(startTrigger);
                }
                if (suspended) {
                    switch (sensingMode - 1) {
                    case 0:
                    case 1:
                        long suspendResumeDate = prefs.getLong("sensing_resume_date", -1);
                        // A resume alarm that fired before the stored resume date arrives with
                        // fromSuspend true. The next try is pushed 30 s past the previous alarm
                        // time. For example, with a stored resume of 10:00:00 and scheduledStart
                        // 10:00:00, the new alarm is at 10:00:30.
                        if (fromSuspend && this.scheduledStart >= suspendResumeDate) {
                            DebugLog.info(LOG_CLASS, "Rescheduling resume trigger because it fired too soon");
                            suspendResumeDate = this.scheduledStart + 30000L;
                        }
                        if (this.scheduledStart != suspendResumeDate) {
                            scheduleStart(true, suspendResumeDate);
                            this.scheduledStart = suspendResumeDate;
                        }
                        break;
                    default:
                        break;
                    }
                }
                // A suspended service stops collecting inside the window. Otherwise collection
                // starts, or only its manual flag is updated if it is already running.
                if (suspended) {
                    stopCollection();
                }
                else {
		    		startCollection(manual, scheduleStop);
                }
		    }
        }
        else {
	        // Collection should stop.
		    DebugLog.info(LOG_CLASS, "Stopping data collection because we're past the sensing end "
			    + "date");
            // Past the window's end, collection stops and the stop alarm is cancelled, because it
            // has no further use.
            stopCollection();
            if (stopTrigger != null) {
        	    alarmManager.cancel(stopTrigger);
        	}
        }
        
        // A change of suspension is recorded as its own Suspended event, and only on calls with
        // scheduleStop true.
        if (scheduleStop && suspended != prevSuspended) {
            try {
                DatabaseManager.getInstance().addSensingEvent(System.currentTimeMillis(), MeasurementUtils.getTimezoneOffset(), false, false, "Suspended", "suspended", suspended ? "true" : "false");
            } catch (SQLiteException e) {
                DebugLog.logError(LOG_CLASS, "Failed to store sensing event", e);
            }
        }

        // A change of collecting is recorded only when suspension did not also change, so one
        // transition does not produce both events. In the collecting case, nextPeriod[0] is never
        // below startDate, so the test reduces to whether a period cut the end short. For example,
        // a window ending before endDate is tagged SensingPeriod with value true.
        if (collecting != prevCollecting && scheduleStop && suspended == prevSuspended) {
            try {
                boolean outList;
                if (collecting) {
                    boolean dateSet = nextPeriod[0] >= startDate;
                    boolean geLimit = nextPeriod[1] >= endDate;
                    outList = dateSet && !geLimit;
                }
                else {
                    // When collection stopped, the SensingPeriod tag is set only if a period
                    // pushed the start past startDate while the overall end date is still ahead.
                    boolean dateSet = nextPeriod[0] > startDate;
                    boolean ltCurrent = current < endDate;
                    outList = dateSet && ltCurrent;
                }
                DatabaseManager.getInstance().addSensingEvent(System.currentTimeMillis(), MeasurementUtils.getTimezoneOffset(), collecting, manual, "Trip sensing", outList ? "SensingPeriod" : null, outList ? Boolean.toString(collecting) : null);
            } catch (SQLiteException e) {
                DebugLog.logError(LOG_CLASS, "Failed to store sensing event", e);
            }
        }
    }
    
    public final void scheduleStart(boolean suspend, long when) {
    	if(this.startTrigger != null) {
    		alarmManager.cancel(startTrigger);
    		DebugLog.debugWithException(LOG_CLASS, "Cancelled previous start trigger", null);
    	}
    	// Each call replaces the start alarm. RESUME marks a wake-up from suspension and START a
    	// normal window opening; onStartCommand tells them apart.
    	Intent startIntent = MeasurementUtils.resolveServiceIntent(this, new Intent(this,
            MeasurementService.class));
    	startIntent.setAction(suspend ? ACTION_RESUME : ACTION_START);
        // A foreground-service PendingIntent lets the alarm start the service directly in
        // foreground mode, which is then entered in onStartCommand.
        startTrigger = PendingIntent.getForegroundService(this, 0, startIntent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        scheduleAlarm(when, startTrigger);
        DebugLog.debugWithException(LOG_CLASS, "Scheduled a broadcast to start measuring at " + new Date(when), null);
    }

    /**
     * Sets an exact alarm, falling back to an inexact one when exact alarms are not permitted.
     */
    public final void scheduleAlarm(long when, PendingIntent operation) {
        try {
            try {
                // The matching alarm is cancelled before the new one is set. An exact,
                // idle-allowed alarm is tried first, and when exact alarms are not permitted a
                // SecurityException falls back to an inexact idle-allowed alarm at the same time.
                alarmManager.cancel(operation);
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, operation);
            } catch (SecurityException e) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, operation);
            }
        } catch (IllegalStateException e) {
            DebugLog.logError(LOG_CLASS, "Cannot schedule measurement alarm", e);
        }
    }
    
    /**
     * Method for collection startup.
     *
     * This method takes care of some details like enabling power configuration and launching
     * the data collector.
     */
    public final void startCollection(boolean manualCollection, boolean scheduleStop) {
        if (!collecting) {
            DebugLog.info(LOG_CLASS, "Starting data collection, manual = " + manualCollection);

            // The wake lock rule matches prefsListener: the global lock is taken only when the
            // global key is true and the local key is false, and only if none is held.
            boolean localWakelock = Boolean.parseBoolean(prefs.getString("client.android.localWakelock", "false"));
            boolean globalWakelock = Boolean.parseBoolean(prefs.getString("client.android.globalWakelock", "false"));
            boolean globalWakelockAlternative = !localWakelock && globalWakelock;
            if (globalWakelockAlternative && globalWakeLock == null) {
                DebugLog.info(LOG_CLASS, "Requesting GLOBAL wake lock");
                globalWakeLock = MeasurementUtils.newWakeLock(this, "Global wakelock");
                globalWakeLock.acquire();
            }
            MeasurementController controller = measurementController;
            // The manual flag is written under the controller's monitor before start, so the
            // controller starts in the requested mode.
            synchronized (controller) {
                if (manualCollection != controller.manual) {
                    controller.manual = manualCollection;
                }
            }
            measurementController.start();
            
            boolean measurePower = Boolean.parseBoolean(prefs.getString("client.android.measurepower",
                "true"));
            
            // A new PowerCollector is created on every start and replaces the previous reference.
            // Power measurement starts only when the measurepower string parses as true.
            recorder = new PowerCollector(sensorManager, database);
            if (measurePower) {
                recorder.start();
            }
            // collecting is set before the nested updateSensing call. That call reaches
            // startCollection again, finds collecting true and only compares the manual flag,
            // which ends the recursion. The nested call also sees no change in collecting, so only
            // the outer call records the sensing event.
            collecting = true;
            DebugLog.info(LOG_CLASS, "Data collection started");
            
            boolean noNotification = Boolean.parseBoolean(prefs.getString("no_notification", "false"));
            boolean permanentNotification = Boolean.parseBoolean(prefs.getString("permanent_notification", "true"));
            // Notifications that are enabled but not permanent appear only while collecting, which
            // mirrors the removal in stopCollection.
            if (!noNotification && !permanentNotification) {
                startForegroundNotification();
            }
            updateSensing(scheduleStop, false);
        }
        else {
            MeasurementController controller = measurementController;
            boolean currentManual;
            synchronized (controller) {
                currentManual = controller.manual;
            }
            // Already collecting: only a changed manual flag is applied, with the old value
            // logged. The controller is not restarted.
            if (manualCollection != currentManual) {
                boolean previousManual;
                synchronized (controller) {
                    previousManual = controller.manual;
                }
                DebugLog.warn(LOG_CLASS, "Data collection changed from " + previousManual + " to " + manualCollection, null);
                MeasurementController current = measurementController;
                synchronized (current) {
                    if (manualCollection != current.manual) {
                        current.manual = manualCollection;
                    }
                }
            }
            else {
                DebugLog.warn(LOG_CLASS, "Not starting data collection - already started", null);
            }
        }
    }

    public static List<ResultCallback> snapshotListeners(MeasurementService service) {
        // Locks the service so the copy cannot interleave with addResultCallback. The same list
        // object is returned until the next registration resets it.
        synchronized (service) {
            if (service.listenersSnapshot == null) {
                service.listenersSnapshot = new ArrayList<ResultCallback>(service.listeners);
            }
            return service.listenersSnapshot;
        }
    }

    /**
     * Registers a result callback. The first registration hooks the service's location and
     * activity listeners up to the sensors.
     */
    public final void addListener(ResultCallback callback) {
        addResultCallback(callback);
    }

    public final synchronized void addResultCallback(ResultCallback callback) {
        // The first registration attaches measurementListener to the controller and, if the sensor
        // manager has an activity data sensor, activityListener to it. Later registrations only
        // extend the list.
        if (listeners.isEmpty()) {
            SampleListener listener = measurementListener;
            MeasurementController controller = measurementController;
            if (controller != null) {
                controller.addSampleListener(listener);
            }
            if (sensorManager.hasActivityDataSensor()) {
                sensorManager.getActivityDataSensor().addListener(activityListener);
            }
        }
        listeners.add(callback);
        // Resetting the snapshot makes the next snapshotListeners call copy the list that includes
        // this callback.
        listenersSnapshot = null;
    }
    
    public final void onActivityDetected(ActivityType activityType, int conf, long at) {
        DebugLog.info(LOG_CLASS, "Activity detected: " + activityType + ", conf = " + conf);
        try {
            ActivitySensor sensor = sensorManager.getActivityDataSensor();
            long current = System.currentTimeMillis();
            // The record carries the detection time passed as at, while notifyListeners gets the
            // current time taken just before. Any failure is printed and swallowed, so
            // onStartCommand continues.
            ActivitySensor.ActivityRecord record = new ActivitySensor.ActivityRecord();
            record.activityType = activityType;
            record.confidence = conf;
            record.timestamp = at;
            sensor.notifyListeners(current, record);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    public final void broadcastEvent(String intentName, Serializable serializable) {
        // The configured intent_uri wins. Otherwise the intent_uri preference is used with the
        // same trailing-slash rule. With neither, no broadcast is sent.
        String uri = intentUri;
        if (uri == null) {
            uri = prefs.getString("intent_uri", null);
            if (uri != null && !uri.endsWith("/")) {
                uri = uri + "/";
            }
        }
        if (uri != null) {
            Intent intent = new Intent("android.intent.action.RUN");
            intent.setData(Uri.parse(uri + intentName));
            if (serializable != null) {
                intent.putExtra("nl.lanbetec.data", serializable);
            }
            // Only receivers holding the permission named after this app's package receive the
            // event. The payload is attached only when it is not null.
            String receiverPermission = "nl.lanbetec." + getPackageName() + ".SENSING_EVENTS";
            sendBroadcast(intent, receiverPermission);
        }
    }
    
    public static boolean updateProperty(HashMap<String, UserProperty> userProperties, String property, String value) {
        // Returns true when the property is new or its text changes. An existing property is
        // updated in place. For example, a previous value of "a" with a new value of "a" returns
        // false, and a previous text of null returns true.
        UserProperty prev = userProperties.get(property);
        if (prev == null) {
            userProperties.put(property, new UserProperty(property, value));
            return true;
        }
        else {
            String prevValue = prev.text;
            prev.text = (value);
            return prevValue == null || !prevValue.equals(value);
        }
    }
    
    public final boolean addUserProperties(HashMap<String, UserProperty> properties) {
        boolean dataChanged = false;

        String deviceVersionString = "Android: OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")"
                + " OS API Level: " + Build.VERSION.SDK_INT + " Device: " + Build.DEVICE
                + " Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
        // The three version properties are combined with |=, so a change in any one of them makes
        // the method report a change.
        dataChanged |= updateProperty(properties, "user.client.device", deviceVersionString);
        String libraryVersionString = "1.0.Unknown";
        try {
            // The library version is read by reflection from a static field. Any failure keeps the
            // default "1.0.Unknown".
            libraryVersionString = "1.0." + LibraryVersion.class.getDeclaredField("a").get(null);
        }
        catch (Exception e) {
        }
        dataChanged |= updateProperty(properties, "user.client.libver",
            libraryVersionString);
        
        String appVersionString = "NameNotFoundException";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionString = getPackageName() + ": " + pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            // Ignore
        }
        dataChanged |= updateProperty(properties, "user.client.appver", appVersionString);
        
        // A stored activity tag is copied into the activity sensor's own preferences and field.
        // This copy does not count as a data change.
        if (properties.containsKey("user.activitytag") && sensorManager.getActivitySensor() != null) {
            ActivitySensor f = sensorManager.activitySensor;
            String v = ((UserProperty)properties.get("user.activitytag")).text;
            SharedPreferences.Editor editor = f.prefs.edit();
            editor.putString("user.activitytag", v);
            editor.commit();
            f.activityTag = v;
        }

        return dataChanged;
    }

    public final JSONArray fetchUserData(JSONObject userData) throws HttpResponseException, NoCredentialsException, IOException, URISyntaxException, JSONException {
        CommsManager m = commsManager;
        // The request URL reuses only the scheme, host and port of the authorizer's server URL
        // with a fixed path. A port of -1, meaning none in the server URL, is left out by the URI
        // constructor.
        URI serverUri = new URI(m.authorizer.serverUrl);
        String scheme = serverUri.getScheme();
        String host = serverUri.getHost();
        int port = serverUri.getPort();
        String methodName = "/portal/service/identity/userfortokenindomain/NVP/andgroup/Default";
        String queryString = null; 
        String userDataRequest = new URI(scheme, null, host, port, methodName, queryString, null).toString();
        
        // The JSON body is posted through the comms manager's HTTP client. Its declared HTTP,
        // credential and IO exceptions propagate to the caller.
        String identifier = m.httpClient.post(userDataRequest, userData.toString(), true);

        JSONArray response = null;
        // A non-null reply resets the comms backoff and must parse as a JSON array, otherwise
        // JSONException is thrown. A null reply returns null and leaves the backoff unchanged.
        if(identifier != null) {
            m.backoffTime = 0L;
            response = new JSONArray(identifier);
        }
        return response;
    }

}
