/*
 * Client-side facade over the measurement service: it binds to the service, turns measuring on and
 * off through shared preferences, and sets or clears the upload OAuth consumer, credentials and
 * server URL. While the service field is null, listener registrations and settings are parked in
 * pendingRegistrations and pendingSettings. SensingServiceConnection sets the field on binding,
 * replays them in a fixed order, and wires ModuleListener into the controller and CommsManager.
 * createAccount signs a request with HMAC-SHA1, asks the service for user data and stores the
 * returned token pair through setOAuthCredentials. Background work runs as AsyncTasks started from
 * the main-thread handler.
 */
package nl.lanbetec.movesmarter.measurement;

import app.measurement.service.ResultCallback;
import app.comms.CommsManager;
import app.comms.HttpResponseException;
import app.comms.NoCredentialsException;
import oauth.OAuthEncoding;
import app.sensing.AppLog;
import app.sensing.DatabaseManager;
import app.sensing.LocationMeasurement;
import app.sensing.MeasurementController;
import app.sensing.OAuthHelper;
import app.sensing.PreferenceStore;
import app.sensing.SensingController;
import app.sensing.TripListener;
import app.model.TripMode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import app.measurement.service.DeferredLinkTask;
import app.measurement.service.ServiceCallback;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SensingModule {
    /**
     * Held as the application context, so the module keeps no Activity alive; used for
     * preferences, binding and starting the service.
     */
    public Context context;

    /**
     * Posts onto the main thread; DeferredLinkTask, SaveSettingsTask and ClearDataPoster are all
     * started through it.
     */
    public Handler handler;

    /**
     * Set by SensingServiceConnection when binding completes and nulled on disconnect or unbind;
     * each setter branches on it to apply values now or park them in pendingSettings.
     */
    public MeasurementService service;

    /**
     * Handed to CommsManager.setExtras on each connect; the disconnect path sets
     * CommsManager.extras back to null.
     */
    public HashMap extras = new HashMap();

    public final ArrayList listeners = new ArrayList();
    /**
     * Cached copy of listeners returned by getListeners; addListener sets it to null so the next
     * read copies again.
     */
    public ArrayList listenersSnapshot = null;
    public final ModuleListener moduleListener = new ModuleListener();
    /**
     * Result callbacks registered before binding; the connection hands them to the service and
     * clears this list.
     */
    public final ArrayList pendingRegistrations = new ArrayList();
    /**
     * Lazily created; keys cServerURL, cKey, cSecret, cCallback, key and secret. A present key
     * mapped to null means clear the credentials. Set to null after the replay on connect.
     */
    public HashMap pendingSettings = null;
    /**
     * Registered with the service on every connect, after the queued callbacks.
     */
    public final EmptyListener emptyListener = new EmptyListener();
    /**
     * Non-null from bind until unbind, and it serves as the flag that makes both methods
     * idempotent.
     */
    public SensingServiceConnection connection;

    public SensingModule(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /** Binds to the measurement service; settings given before the binding are replayed then. */
    public final void bind() {
        // A second bind while a connection exists is ignored, so the module binds at most once at
        // a time.
        if (connection != null) return;
        ServiceCallbackHolder holder = new ServiceCallbackHolder();
        holder.listener = moduleListener;
        connection = new SensingServiceConnection(holder);
        // BIND_AUTO_CREATE creates the service if it is not running; binding completes
        // asynchronously in onServiceConnected, so service stays null until then.
        context.bindService(new Intent(context, MeasurementService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public final void unbind() {
        if (connection == null) return;
        context.unbindService(connection);
        // unbindService does not deliver onServiceDisconnected, so it is called here directly to
        // drop the trip listener, the CommsManager extras and the service reference.
        connection.onServiceDisconnected(null);
        connection = null;
    }

    /**
     * Turns measuring on and starts the service, which collects within its start and end dates and
     * measurement periods.
     */
    public final void startMeasuring() {
        SharedPreferences prefs = context.getSharedPreferences(MeasurementService.class.getName(), Context.MODE_PRIVATE);
        // commit writes synchronously, so both flags are stored before the service starts and
        // reads them.
        prefs.edit().putBoolean("sensing_stopped", false).putBoolean("sensing_manual", false).commit();
        // startForegroundService lets a background caller start the service, which must then call
        // startForeground shortly after.
        ContextCompat.startForegroundService(context, new Intent(context, MeasurementService.class));
    }

    /** Turns measuring off; a bound service stops collecting at once and logs the event. */
    public final void stopMeasuring() {
        SharedPreferences prefs = context.getSharedPreferences(MeasurementService.class.getName(), Context.MODE_PRIVATE);
        // The flags are written even when unbound, so a service started later still sees the stop.
        prefs.edit().putBoolean("sensing_stopped", true).putBoolean("sensing_manual", false).commit();
        if (service != null) {
            // Posted to the main thread rather than run inline, so this method can be called from
            // any thread.
            handler.post(new DeferredLinkTask(0, this));
        }
    }

    /** Called with onComplete once the service is bound. */
    public final synchronized void addListener(ServiceCallback listener) {
        // The snapshot is invalidated, not updated, so an iteration already running over the old
        // copy is unaffected. A listener added after binding gets onComplete only on a later
        // connect.
        listeners.add(listener);
        listenersSnapshot = null;
    }

    /** Receives every accepted location fix; kept until the binding when not yet bound. */
    public final synchronized void addResultCallback(ResultCallback callback) {
        // Before binding the callback is queued; the connection passes queued callbacks to the
        // service once bound.
        if (service != null) {
            service.addResultCallback(callback);
        } else {
            pendingRegistrations.add(callback);
        }
    }

    /**
     * Returns 0 on success, 8 if domain is null, 5 if the service is not started, 6 with no
     * consumer key or on NoCredentialsException, 9 on HTTP 403, 12 on HTTP 400, 10 on other HTTP
     * errors, 1 on IO failure, and 7 on other listed exceptions. properties must be non-null and
     * is modified: the e-mail and display name entries are removed from it.
     */
    public final int createAccount(String domain, Map properties) {
        // The checks run in this order, so a null domain returns 8 even when the service is also
        // unbound.
        if (domain == null) {
            AppLog.warn("SensingModule", "Cannot create account, token or domain or group is null", null);
            return 8;
        }
        if (service == null) {
            AppLog.warn("SensingModule", "Cannot create account, service not yet started", null);
            return 5;
        }
        if (!service.uploadAuthorizer.isAuthorized()) {
            AppLog.warn("SensingModule", "Cannot create account, no consumer key set", null);
            return 6;
        }
        try {
            String signatureUrl = "http://" + OAuthEncoding.percentEncode(domain) + "/";
            org.json.JSONObject json = new org.json.JSONObject();
            org.json.JSONArray userInfos = new JSONArray();
            org.json.JSONObject userAttributes = new JSONObject();
            // json is attached as profile before it is filled; later puts into json and userInfos
            // still appear in the request because both are held by reference.
            userAttributes.put("profile", json);
            userAttributes.put("userName", domain);

            // move some properties to top
            if (properties.containsKey("user.email")) {
                // remove both moves the value to the top level and keeps the loop below from
                // copying it into userInformation; the caller's map loses the entry.
                userAttributes.put("email", properties.remove("user.email"));
            }
            if (properties.containsKey("user.displayName")) {
                userAttributes.put("displayName", properties.remove("user.displayName"));
            }

            // Only keys starting with "user." are copied, and keys and values must be Strings or
            // the casts throw a ClassCastException that no catch below handles. Example:
            // {user.email=a, user.age=30, lang=nl} gives email a at top level, one pair
            // {k:user.age, v:30}, and lang stays in the map.
            Iterator propertiesIt = properties.entrySet().iterator();
            while (propertiesIt.hasNext()) {
                Map.Entry entry = (Map.Entry) propertiesIt.next();
                if (((String) entry.getKey()).startsWith("user.")) {
                    userInfos.put(jsonPair((String) entry.getKey(), (String) entry.getValue()));
                }
            }

            // userInformation ends up holding the user.* pairs, then consumer_key, an optional
            // debug attestation, then the signature, in that order.
            json.put("userInformation", userInfos);
            // If the token is null the pair holds only k, because org.json removes a key that is
            // put with a null value.
            userInfos.put(jsonPair("consumer_key", service.uploadAuthorizer.getToken()));

            addDebugAttestation(userInfos);

            // generate the request signature
            String consumerSecret = OAuthEncoding.percentEncode(service.uploadAuthorizer.getTokenSecret()) + "&" +
                    OAuthEncoding.percentEncode("SIGNING_SECRET_PLACEHOLDER");
            // The HMAC key is the percent-encoded token secret and a second percent-encoded string
            // joined by an ampersand, encoded as UTF-8.
            SecretKeySpec key = new SecretKeySpec(consumerSecret.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);

            // encode the string into bytes using utf-8 and digest it
            byte[] digestedSignature = mac.doFinal((
                    "GET&" +
                    OAuthEncoding.percentEncode(signatureUrl) + "&").getBytes("UTF-8"));
            // Base64.DEFAULT ends its output with a newline, which trim removes before the
            // signature is added.
            String signatureBase64 = new String(Base64.encode(digestedSignature, Base64.DEFAULT)).trim();
            userInfos.put(jsonPair("signature", signatureBase64));

            // A null result maps to 1 when CommsManager allows uploads for the service, and to 11
            // otherwise.
            JSONArray result = service.fetchUserData(userAttributes);
            if (result == null) {
                return CommsManager.isUploadAllowed(service) ? 1 : 11;
            }

            // The first two array entries are taken as access token and secret; an array with
            // fewer entries throws JSONException, which returns 7 before anything is stored.
            setOAuthCredentials(result.getString(0), result.getString(1));
            return 0;
        } catch (NoSuchAlgorithmException nsae) {
            AppLog.debugWithException("SensingModule", "Request failed with generic exception", nsae);
            return 7;
        } catch (NoCredentialsException cse) {
            AppLog.debugWithException("SensingModule", "Request failed with No OAuth exception", cse);
            return 6;
        } catch (HttpResponseException hre) {
            AppLog.debug("SensingModule", "Request failed with error code: " + hre.responseCode);
            // Response code 403 maps to 9, 400 to 12, and any other code to 10.
            if (hre.responseCode == 403) return 9;
            else if (hre.responseCode == 400) return 12;
            return 10;
        } catch (org.json.JSONException je) {
            AppLog.debugWithException("SensingModule", "Request failed with generic exception", je);
            return 7;
        } catch (IllegalStateException ise) {
            AppLog.debugWithException("SensingModule", "Request failed with generic exception", ise);
            return 7;
        } catch (URISyntaxException e) {
            AppLog.debugWithException("SensingModule", "Request failed with generic exception", e);
            return 7;
        } catch (InvalidKeyException e) {
            AppLog.debugWithException("SensingModule", "Request failed with generic exception", e);
            return 7;
        } catch (UnsupportedEncodingException e) {
            AppLog.debugWithException("SensingModule", "Request failed with generic exception", e);
            return 7;
        } catch (IOException ioe) {
            // UnsupportedEncodingException is a subclass of IOException, so it is caught earlier
            // and maps to 7; every other IOException maps to 1.
            AppLog.debugWithException("SensingModule", "Request failed with IO exception", ioe);
            return 1;
        }
    }

    /**
     * Appends a DebugAppAttestationChallenge pair only when that entry is set in the service's
     * private preferences file.
     */
    public final void addDebugAttestation(org.json.JSONArray jsonArray) throws
		org.json.JSONException {
        SharedPreferences sp = context.getSharedPreferences(MeasurementService.class.getName(),
				Context.MODE_PRIVATE);

        String attestationCode = sp.getString("debug_app_attestation_key", null);
        if (attestationCode != null) {
            jsonArray.put(jsonPair("DebugAppAttestationChallenge", attestationCode));
        }

    }

    /**
     * Builds {"k": key, "v": value}; a null value leaves only k, since org.json removes a key put
     * with null.
     */
    public static org.json.JSONObject jsonPair(String key, String value) throws org.json.JSONException {
        org.json.JSONObject json = new org.json.JSONObject();
        json.put("k", key);
        json.put("v", value);
        return json;
    }

    /**
     * Copy-on-read: a new copy is made only after listeners changed, and callers iterate it
     * outside the lock. The returned list is shared between callers and must not be modified.
     */
    public final synchronized List getListeners() {
        if (listenersSnapshot == null) {
            listenersSnapshot = new ArrayList(listeners);
        }
        return listenersSnapshot;
    }

    /**
     * Bound: saves settings, cancels the upload alarm, and wipes tokens, tables and sync state at
     * once. Unbound: records a null key so the connection calls this again after binding,
     * replacing any credentials queued earlier.
     */
    public final void clearOAuthCredentials() {
        if (service != null) {
            // Built from the authorizer before its token fields are cleared below.
            final OAuthHelper oAuthSettings = new OAuthHelper(service.uploadAuthorizer);
            // The AsyncTask is started from the main thread; when this method itself runs there,
            // the save starts only after it returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final SaveSettingsTask t = new SaveSettingsTask();
                    t.settings = oAuthSettings;
                    t.execute(new Context[0]);
                }
            });
            AppLog.info("SensingModule", "Clearing OAuth credentials");

            // The pending upload alarm is cancelled and forgotten, so no scheduled upload runs
            // after the credentials are gone.
            if (service.uploadTrigger != null) {
                service.alarmManager.cancel(service.uploadTrigger);
                service.uploadTrigger = null;
            }

            OAuthHelper helper = service.uploadAuthorizer;
            // Locked on the helper, the same lock setOAuthCredentials takes, so a set and a clear
            // do not interleave.
            synchronized (helper) {
                helper.oauthToken = null;
                helper.tokenReady = false;
                PreferenceStore preferences = helper.preferenceStore;
                if (preferences != null) {
                    PreferenceStore.PreferenceEditor editor = preferences.edit();
                    SharedPreferences.Editor sharedEditor = editor.sharedEditor;
                    sharedEditor.remove("OAuth-access-token");
                    // Both the plain key and its ENC_-prefixed form are removed, for the token and
                    // for the secret.
                    sharedEditor.remove("ENC_".concat("OAuth-access-token"));
                    sharedEditor.remove("OAuth-access-secret");
                    sharedEditor.remove("ENC_".concat("OAuth-access-secret"));
                    editor.sharedEditor.commit();
                }
            }
            try {
                // An SQLiteException here is ignored, so the resets below still run.
                service.database.clearAllTables();
            } catch (android.database.sqlite.SQLiteException sqle) {
            }

            CommsManager commsManager = service.commsManager;
            // All five sync timestamps go back to 0.
            commsManager.lastSyncTime = 0L;
            commsManager.lastTripSyncTime = 0L;
            commsManager.lastProfileSyncTime = 0L;
            commsManager.lastPropertySyncTime = 0L;
            commsManager.lastIncentiveSyncTime = 0L;
            SharedPreferences.Editor prefsEditor = commsManager.preferences.edit();
            // The client.android.wifionly entry is removed as well, with a synchronous commit.
            prefsEditor.remove("client.android.wifionly");
            prefsEditor.commit();

            AppLog.debugWithException("SensingModule", "Done clearing OAuth credentials", null);
        } else {
            // store values temporarily
            AppLog.debugWithException("SensingModule", "Clear OAuth credentials in temporary storage - service has not started yet!", null);
            synchronized (this) {
                if (pendingSettings == null) {
                    pendingSettings = new HashMap();
                }
                // Both entries are put so that key is present; the connection reads a present null
                // key as a clear request.
                pendingSettings.put("key", null);
                pendingSettings.put("secret", null);
            }
        }
    }

    /**
     * Bound: stored in the preference store when there is one, then applied to the helper.
     * Unbound: queued under cKey, cSecret and cCallback for replay.
     */
    public final void setOAuthConsumer(String key, String secret, String callback) {
        if (service != null) {
            AppLog.info("SensingModule", "Setting OAuth consumer: key = " + key + ", callback = " + callback);
            OAuthHelper helper = service.uploadAuthorizer;
            PreferenceStore preferences = helper.preferenceStore;
            if (preferences != null) {
                PreferenceStore.PreferenceEditor editor = preferences.edit();
                editor.putString("OAuth-cons-token", key);
                editor.putString("OAuth-cons-secret", secret);
                // A null callback is not written, so an earlier stored callback stays.
                if (callback != null) {
                    editor.putString("OAuth-callback", callback);
                }
                editor.sharedEditor.commit();
            }
            // Applied even when there is no preference store, so the consumer holds in memory for
            // this run.
            helper.applyConsumer(key, secret);
            AppLog.debugWithException("SensingModule", "Done setting OAuth consumer", null);
        } else {
            // store values temporarily
            AppLog.debugWithException("SensingModule", "Put OAuth consumer in temporary storage - service has not started yet!", null);
            synchronized (this) {
                if (pendingSettings == null) {
                    pendingSettings = new HashMap();
                }
                pendingSettings.put("cKey", key);
                pendingSettings.put("cSecret", secret);
                // The replay checks only cKey, so a queued callback is used only together with a
                // queued consumer.
                pendingSettings.put("cCallback", callback);
            }
        }
    }

    /**
     * Bound: persists and applies the token pair, starts the upload schedule, merges user
     * properties and clears CommsManager data. Unbound: queues key and secret, replacing any
     * earlier queued pair or clear request.
     */
    public final void setOAuthCredentials(String key, String secret) {
        if (service != null) {
            AppLog.info("SensingModule", "Setting OAuth credentials: key = " + key);

            OAuthHelper helper = service.uploadAuthorizer;
            synchronized (helper) {
                AppLog.debugWithException("OAuthHelper", "Received call to setCredentials", null);
                PreferenceStore preferences = helper.preferenceStore;
                if (preferences != null) {
                    PreferenceStore.PreferenceEditor editor = preferences.edit();
                    editor.putString("OAuth-access-token", key);
                    editor.putString("OAuth-access-secret", secret);
                    // A failed commit is only logged; the credentials are still applied in memory
                    // below.
                    if (editor.sharedEditor.commit()) {
                        AppLog.debugWithException("OAuthHelper", "Done saving credentials...", null);
                    } else {
                        AppLog.error("OAuthHelper", "Failed to save credentials", null);
                    }
                }
                helper.applyCredentials(key, secret);
            }
            // The upload schedule starts only after the new credentials are applied.
            service.startUploadSchedule();
            // The stored properties go to the service, and are written back with
            // replaceUserProperties only when it reports a change.
            HashMap env = DatabaseManager.getInstance().getUserProperties(false);
            boolean changed = service.addUserProperties(env);
            if (changed) {
                DatabaseManager.getInstance().replaceUserProperties(env, true);
            }

            // Clear the upload manager's data in the background
			handler.post(new ClearDataPoster());

            AppLog.debugWithException("SensingModule", "Done setting OAuth credentials", null);
        } else {
            // store values temporarily
            AppLog.debugWithException("SensingModule", "Put OAuth credentials in temporary storage - service has not started yet!", null);
            synchronized (this) {
                if (pendingSettings == null) {
                    pendingSettings = new HashMap();
                }
                pendingSettings.put("key", key);
                pendingSettings.put("secret", secret);
            }
        }
    }

    public final void setServerUrl(String url) {
        // Only the two listed server addresses are accepted; any other value returns with no
        // effect and is not queued. url must be non-null.
        if (!url.equals("https://www.movesmarter.nl") && !url.equals("https://test.movesmarter.nl")) {
            return;
        }
        if (service != null) {
            OAuthHelper helper = service.uploadAuthorizer;
            // Set in memory even when there is no preference store.
            helper.serverUrl = url;
            PreferenceStore preferences = helper.preferenceStore;
            if (preferences != null) {
                PreferenceStore.PreferenceEditor editor = preferences.edit();
                editor.putString("SERVER_URL", url);
                if (!editor.sharedEditor.commit()) {
                    AppLog.error("OAuthHelper", "Failed to commit new server URL to preferences", null);
                }
            }
        } else {
            // store values temporarily
            synchronized (this) {
                if (pendingSettings == null) {
                    pendingSettings = new HashMap();
                }
                // Replayed first on connect, before the consumer and the credentials.
                pendingSettings.put("cServerURL", url);
            }
        }
    }

    /**
     * Runs CommsManager.clearData on an AsyncTask worker thread; ClearDataPoster starts it from
     * the main thread.
     */
    public static final class ClearDataTask extends AsyncTask {

        @Override
        public final Object doInBackground(Object[] params) {
            CommsManager.getInstance().clearData();
            return null;
        }
    }


    // Receives service, trip and sensing events; most events only walk the current listener snapshot
    public final class ModuleListener implements ServiceCallbackHolder.ConnectionListener, TripListener, SensingController {
        /**
         * Lets SensingServiceConnection reach the enclosing module through the listener it holds.
         */
        public final SensingModule module = SensingModule.this;

        @Override
        public void startSensing() {
            AppLog.info("SensingModule", "Received mobility profiles changed update");
            // Like the other handlers, this walks the snapshot from getListeners, so listeners
            // added during the walk are not visited.
            Iterator it = getListeners().iterator();
            while (it.hasNext()) {
                it.next();
            }
        }

        @Override
        public void stopSensing() {
            AppLog.info("SensingModule", "Sensing stopped");
        }

        @Override
        public void onAwardsChanged() {
            AppLog.info("SensingModule", "Received awards changed update");
            Iterator it = getListeners().iterator();
            while (it.hasNext()) {
                it.next();
            }
        }

        @Override
        public void setEnabled(boolean t) {
            Iterator it = getListeners().iterator();
            while (it.hasNext()) {
                it.next();
            }
        }

        @Override
        public void pause() {
            Iterator it = getListeners().iterator();
            while (it.hasNext()) {
                Collections.singletonMap("waiting", "false");
                it.next();
            }
        }

        @Override
        public void setStatus(TripMode status) {
            // Only ENROUTE is handled; any other status does nothing.
            if (TripMode.ENROUTE == status) {
                Iterator it = getListeners().iterator();
                while (it.hasNext()) {
                    it.next();
                }
                it = getListeners().iterator();
                while (it.hasNext()) {
                    Collections.singletonMap("waiting", "true");
                    it.next();
                }
            }
        }

        @Override
        public void handleEvent(MeasurementController.TripState status) {
            // status and status.mode must be non-null; both are read for the log before the mode
            // check.
            AppLog.info("SensingModule", "Received status update - status = " + status.mode.toString() + " since " + status.startTime);
            // Only STATIC and ENROUTE reach the listener walks; every other mode is only logged.
            if (TripMode.STATIC == status.mode || TripMode.ENROUTE == status.mode) {
                if (status.stationary) {
                    Iterator it = getListeners().iterator();
                    while (it.hasNext()) {
                        it.next();
                    }
                }
                Iterator it2 = getListeners().iterator();
                while (it2.hasNext()) {
                    it2.next();
                }
            }
        }

        @Override
        public void setSensors(EnumSet availableSensors) {
            AppLog.info("SensingModule", "Device state changed");
            Iterator it = getListeners().iterator();
            while (it.hasNext()) {
                it.next();
            }
        }

        @Override
        public void flush() {
            AppLog.info("SensingModule", "Received incentives changed update");
            Iterator it = getListeners().iterator();
            while (it.hasNext()) {
                it.next();
            }
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onConnect() {
            AppLog.info("SensingModule", "Sensing resumed");
            Iterator it = getListeners().iterator();
            while (it.hasNext()) {
                it.next();
            }
        }

        @Override
        public void resume() {
        }

        @Override
        public void reset() {
            AppLog.info("SensingModule", "Received user properties changed update");
            Iterator it = getListeners().iterator();
            while (it.hasNext()) {
                it.next();
            }
        }

        @Override
        public void release() {
            AppLog.info("SensingModule", "Received trips uploaded update");
            Iterator it = getListeners().iterator();
            while (it.hasNext()) {
                it.next();
            }
        }
    }

    /**
     * Saves the OAuth settings through CommsManager on a worker thread; settings must be set
     * before execute, and any exception is swallowed.
     */
    public final class SaveSettingsTask extends AsyncTask {
        public OAuthHelper settings;

        @Override
        public final Object doInBackground(Object[] objects) {
            try {
                CommsManager.getInstance().saveOAuthSettings(settings);
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * Registered on connect; it discards every location fix it receives.
     */
    public final class EmptyListener implements ResultCallback {
        @Override
        public final void onResult(LocationMeasurement result) {
        }
    }
}
