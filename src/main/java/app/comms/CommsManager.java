/*
 * Syncs the measurement database with the server. upload sends each kind of queued row as a JSON
 * array and then marks or deletes those rows. download fetches config, trips, places, profiles,
 * user properties and incentives changed since the stored times and saves them. uploadAndDownload
 * runs a sync only when the OAuth token is ready, the back-off has passed and the Wi-Fi-only
 * setting allows it. Events queued by the sync then run for the trip listeners on the main thread,
 * and the controller's trip callbacks are forwarded to the same listeners.
 */
package app.comms;

/*
 * Sync client of the measurement server. All requests go to the server URL held by OAuthHelper
 * (preference SERVER_URL) and are OAuth-signed by SignedHttpClient. Paths:
 *   POST /portal/service/identity/userfortokenindomain/NVP/andgroup/Default  account (MeasurementService)
 *   POST /portal/service/upload/{locations|power|trips|places|logs|errors|sensingevents|userproperties}
 *        body: JSON array of the rows as JsonProducers writes them (userproperties: {key: value})
 *   GET  /portal/service/download/{config|trips|places|profiles|userproperties}?since=<seconds>
 *   GET  /portal/service/download/incentives
 *   POST /portal/service/corridors?limit=<n>   body: JSON array of locations; reply: array of corridors
 */

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.TripMode;
import app.sensing.ClientTrip;
import app.sensing.Corridor;
import app.sensing.DatabaseManager;
import app.sensing.DebugLog;
import app.sensing.ErrorMeasurement;
import app.sensing.IncentiveCatalog;
import app.sensing.JsonProducers;
import app.sensing.LocationCallbacks;
import app.sensing.LocationMeasurement;
import app.sensing.LogEntry;
import app.sensing.MeasurementController;
import app.sensing.MeasurementUtils;
import app.sensing.MobilityProfile;
import app.sensing.OAuthHelper;
import app.sensing.Place;
import app.sensing.PowerMeasurement;
import app.sensing.SensingController;
import app.sensing.SensingEvent;
import app.sensing.TripListener;
import app.sensing.UserProperty;
import nl.lanbetec.movesmarter.measurement.MeasurementService;

public final class CommsManager implements LocationCallbacks {
    private static final String TAG = "CommsManager";
    /**
     * The prefix placed between the server URL and every request path.
     */
    private static final String PATH = "/portal/service/";
    /** Wait after a sync that failed on the network. */
    private static final long NETWORK_BACKOFF = 60000L;

    /** Config keys the collector reads as long or int; every other key is kept as a string. */
    private static final String[] LONG_KEYS = {"client.android.enroute_network_sensing_interval", "client.android.localWakelockDuration",
            "client.android.maxLocationAccuracy", "client.android.static_network_sensing_interval", "client.gps_detection_time",
            "client.manual_end_trip_after_inactivity", "client.max_location_to_device_time_diff", "client.static_location_detection_time",
            "end_date", "sensing_resume_date", "start_date"};
    /**
     * Parsed with Integer.parseInt, so a number outside the int range fails like any other bad
     * value and is skipped.
     */
    private static final String[] INT_KEYS = {"client.android.gpsInterval", "client.android.maxSpeedLocations"};

    /**
     * The shared instance returned by getInstance; null until something assigns it.
     */
    public static CommsManager instance;

    public final MeasurementService service;
    public final DatabaseManager database;
    public final OAuthHelper authorizer;
    public final SharedPreferences preferences;
    public final SignedHttpClient httpClient;
    /**
     * Set after construction; while it is null, updateConfig stores settings without resetting or
     * resuming a controller.
     */
    public SensingController sensingController;
    /**
     * A raw list guarded by this object's lock; addTripListener ignores a listener that is already
     * in it.
     */
    public final ArrayList tripListeners = new ArrayList();
    /**
     * Extra request headers; each request gets its own copy, and a null value is passed on as
     * null.
     */
    public HashMap extras;
    /** No sync is tried before this time (ms); set after a network failure. */
    public long backoffTime = 0L;
    /** Times (ms) of the last successful download per category. */
    public long lastSyncTime = 0L;
    /**
     * Shared by the trip and place downloads, and advanced only after both have been stored.
     */
    public long lastTripSyncTime = 0L;
    public long lastProfileSyncTime = 0L;
    public long lastPropertySyncTime = 0L;
    public long lastIncentiveSyncTime = 0L;
    /** A trip was stored since the last sync. */
    public boolean tripsPending = false;
    /** Listener events of the last sync, handed on by dispatchPending. */
    private final ArrayList<Runnable> pendingEvents = new ArrayList<>();

    /**
     * The client id is created once, committed synchronously and reused on every later run, so
     * requests carry the same client id across restarts. The service's package name is the app id.
     */
    public CommsManager(MeasurementService service, DatabaseManager database, OAuthHelper authorizer, SharedPreferences preferences) {
        this.service = service;
        this.database = database;
        this.authorizer = authorizer;
        this.preferences = preferences;
        String clientId = preferences.getString("CommsManager_ClientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            preferences.edit().putString("CommsManager_ClientId", clientId).commit();
        }
        this.httpClient = new SignedHttpClient(authorizer, clientId, service.getPackageName());
    }

    public static synchronized CommsManager getInstance() {
        return instance;
    }

    /** False when client.android.wifionly is "true" and the active network is not Wi-Fi. */
    public static boolean isUploadAllowed(MeasurementService service) {
        // The Wi-Fi-only switch is read as a string from the service's private preferences.
        // Boolean.parseBoolean treats anything but a case-insensitive "true" as false, so a
        // missing or odd value allows uploads.
        SharedPreferences prefs = service.getSharedPreferences(MeasurementService.class.getName(), Context.MODE_PRIVATE);
        if (!Boolean.parseBoolean(prefs.getString("client.android.wifionly", "false"))) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi-only set, a missing connectivity service, no active network or a mobile
        // connection all block the upload.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public synchronized void setSensingController(SensingController controller) {
        this.sensingController = controller;
    }

    public synchronized void addTripListener(TripListener listener) {
        // contains uses equals, so a listener added twice is kept once.
        if (!tripListeners.contains(listener)) {
            tripListeners.add(listener);
        }
    }

    public synchronized void setExtras(HashMap extras) {
        this.extras = extras;
    }

    // --- Trip events of the controller ---

    @Override
    public void onConnect() {
        // Each callback walks a snapshot, so a listener added meanwhile cannot break the loop and
        // the lock is not held while the listeners run.
        for (TripListener listener : listeners()) listener.onConnect();
    }

    @Override
    public void onDisconnect() {
        for (TripListener listener : listeners()) listener.onDisconnect();
    }

    @Override
    public void setStatus(TripMode status) {
        // Every status change, whatever its mode, marks trips as pending; upload clears the flag
        // when it starts.
        synchronized (this) {
            tripsPending = true;
        }
    }

    @Override
    public void setEnabled(boolean v) {
        for (TripListener listener : listeners()) listener.setEnabled(v);
    }

    @Override
    public void handleEvent(MeasurementController.TripState state) {
        for (TripListener listener : listeners()) listener.handleEvent(state);
    }

    private synchronized ArrayList<TripListener> listeners() {
        // The copy is taken under the lock so that callers can iterate it without holding the
        // lock.
        return new ArrayList<TripListener>(tripListeners);
    }

    /** Queues an event for every listener that is also a SensingController. */
    private void queueEvent(final String event) {
        // Events are only queued here; they run later through dispatchPending.
        synchronized (pendingEvents) {
            pendingEvents.add(new Runnable() {
                @Override
                public void run() {
                    for (TripListener listener : listeners()) {
                        // An awards event reaches every listener. The other event names reach only
                        // listeners that are SensingControllers, and each name maps to one
                        // controller call.
                        if ("awards".equals(event)) listener.onAwardsChanged();
                        if (!(listener instanceof SensingController)) continue;
                        SensingController c = (SensingController) listener;
                        // Unknown names, and awards, do nothing in this switch.
                        switch (event) {
                            case "profiles": c.startSensing(); break;
                            case "incentives": c.flush(); break;
                            case "properties": c.reset(); break;
                            case "trips": c.release(); break;
                            default: break;
                        }
                    }
                }
            });
        }
    }

    /** Hands the events of the last sync on to the listeners, on the calling thread. */
    public void dispatchPending() {
        ArrayList<Runnable> events;
        synchronized (pendingEvents) {
            // The queue is copied and cleared under its lock and then run outside it, so each
            // event runs once and events queued while these run wait for the next dispatch.
            events = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
        }
        for (Runnable event : events) event.run();
    }

    /** Posts the queued events to the main thread. */
    private void postPending() {
        // Running the events through the main looper keeps listener callbacks on the main thread,
        // whatever thread ran the sync.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dispatchPending();
            }
        });
    }

    // --- Configuration ---

    /** Stores library and server settings as preferences and lets the service apply them. */
    public void updateConfig(HashMap config) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Object o : config.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            // Each value is turned into a string first, and a null value removes its key instead
            // of being stored.
            String value = entry.getValue() == null ? null : entry.getValue().toString();
            if (value == null) {
                editor.remove(key);
            } else if (contains(LONG_KEYS, key)) {
                try {
                    // Example: end_date "1200" is stored as the long 1200, while "12.5" fails to
                    // parse, is logged, and the earlier stored value stays.
                    editor.putLong(key, Long.parseLong(value));
                } catch (NumberFormatException e) {
                    DebugLog.warn(TAG, "Ignoring invalid value for " + key + ": " + value, null);
                }
            } else if (contains(INT_KEYS, key)) {
                try {
                    editor.putInt(key, Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    DebugLog.warn(TAG, "Ignoring invalid value for " + key + ": " + value, null);
                }
            } else {
                // Any key outside the two lists, numeric or not, is stored as text.
                editor.putString(key, value);
            }
        }
        // commit finishes writing before the controller is reset and resumed below.
        editor.commit();
        // Read once into a local so that a concurrent setSensingController cannot swap the
        // controller between the two calls.
        SensingController controller = sensingController;
        if (controller != null) {
            controller.reset();
            controller.resume();
        }
    }

    private static boolean contains(String[] keys, String key) {
        for (String k : keys) if (k.equals(key)) return true;
        return false;
    }

    // --- Sync ---

    private String url(String path) {
        // Trailing slashes are stripped so that exactly one slash joins the base and the prefix.
        // Example: base "srv//" with path "upload/trips" gives "srv/portal/service/upload/trips".
        String base = authorizer.serverUrl;
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return base + PATH + path;
    }

    private HashMap headers() {
        HashMap extra = extras;
        // A copy, so a setExtras during a request does not change that request's headers.
        return extra == null ? null : new HashMap(extra);
    }

    private JSONArray toJson(List items) throws JSONException {
        JSONArray array = new JSONArray();
        // Each row is converted by JsonProducers.toJson and kept in list order.
        for (Object item : items) array.put(JsonProducers.toJson(item));
        return array;
    }

    private void post(SignedHttpClient client, String path, String body) throws HttpResponseException, NoCredentialsException, IOException {
        // The body is sent as UTF-8 bytes, signed by the client that was passed in.
        InputStream stream = client.sendRequest("POST", url(path), body.getBytes("UTF-8"), false, headers());
        // The reply is read in full and dropped; only an exception marks a failed upload.
        MeasurementUtils.readAll(stream);
    }

    private String get(String path, long since) throws HttpResponseException, NoCredentialsException, IOException {
        // The since time is sent in whole seconds, and zero or less sends no query, so everything
        // is requested. Example: since 90500 ms gives ?since=90.
        String query = since > 0 ? "?since=" + since / 1000L : "";
        // Uses the manager's own client, unlike post, which is given the client to sign with.
        return MeasurementUtils.readAll(httpClient.sendRequest("GET", url(path) + query, null, false, headers()));
    }

    /** Uploads the queued rows, then downloads what changed on the server. */
    public void uploadAndDownload() {
        synchronized (authorizer) {
            // The token flag is read under the authorizer's lock.
            if (!authorizer.tokenReady) {
                DebugLog.debug(TAG, "No access token yet - nothing synced");
                return;
            }
        }
        long now = System.currentTimeMillis();
        // During the back-off window the call returns without syncing and without dispatching
        // events.
        if (now < backoffTime) {
            DebugLog.debug(TAG, "Backing off until " + backoffTime);
            return;
        }
        if (!isUploadAllowed(service)) {
            DebugLog.info(TAG, "Upload only allowed on Wi-Fi - nothing synced");
            return;
        }
        try {
            // Upload runs first; if it throws, download is skipped for this round.
            upload(httpClient);
            download();
            // Only a complete sync clears the back-off.
            backoffTime = 0L;
        } catch (IOException e) {
            // Only network I/O failures set a back-off of one minute (60000 ms from now). HTTP,
            // credential, JSON and SQLite failures are only logged, so the next call tries again
            // at once.
            backoffTime = System.currentTimeMillis() + NETWORK_BACKOFF;
            DebugLog.warn(TAG, "Sync failed, retrying after " + NETWORK_BACKOFF + " ms", e);
        } catch (HttpResponseException | NoCredentialsException | JSONException | SQLiteException e) {
            DebugLog.warn(TAG, "Sync failed", e);
        }
        // Runs after failures too, so events queued by the steps that finished before a failure
        // still reach the listeners.
        postPending();
    }

    /** Uploads the queued rows with the given credentials, before they are cleared. */
    public void saveOAuthSettings(OAuthHelper settings) throws HttpResponseException, NoCredentialsException, IOException, JSONException {
        // A new client, signed with the given settings but keeping the same client and app ids,
        // sends the rows; nothing is downloaded.
        upload(new SignedHttpClient(settings, httpClient.clientId, httpClient.appId));
    }

    private void upload(SignedHttpClient client) throws HttpResponseException, NoCredentialsException, IOException, JSONException {
        synchronized (this) {
            // Cleared before the rows are read, so a trip stored during the upload sets the flag
            // again for the next sync.
            tripsPending = false;
        }
        // Each category is posted first and only then marked or deleted. When a post throws, that
        // category and every later one stay in the database for the next sync.
        ArrayList<ClientTrip> trips = database.getTripsToUpload();
        if (!trips.isEmpty()) {
            post(client, "upload/trips", toJson(trips).toString());
            database.markTripsUploaded(new ArrayList(trips));
            // Uploaded trips queue a trips event, which calls release on SensingController
            // listeners.
            queueEvent("trips");
        }
        ArrayList<LocationMeasurement> locations = database.getUnuploadedLocations();
        if (!locations.isEmpty()) {
            post(client, "upload/locations", toJson(locations).toString());
            database.markLocationsUploaded(new ArrayList(locations));
        }
        ArrayList<PowerMeasurement> power = database.getPowerSamples();
        if (!power.isEmpty()) {
            post(client, "upload/power", toJson(power).toString());
            // Power samples, sensing events, logs and errors are deleted after upload, while
            // trips, locations, places and properties are marked as uploaded.
            database.deleteMeasurements("power", power);
        }
        ArrayList<Place> places = database.getPlacesToUpload();
        if (!places.isEmpty()) {
            post(client, "upload/places", toJson(places).toString());
            for (Place place : places) database.markPlaceUploaded(place.placeId);
        }
        ArrayList<SensingEvent> events = database.getSensingEvents();
        if (!events.isEmpty()) {
            post(client, "upload/sensingevents", toJson(events).toString());
            database.deleteSensingEvents(events);
        }
        ArrayList<LogEntry> logs = database.getLogs();
        if (!logs.isEmpty()) {
            post(client, "upload/logs", toJson(logs).toString());
            database.deleteLogs(logs);
        }
        ArrayList<ErrorMeasurement> errors = database.getErrors();
        if (!errors.isEmpty()) {
            post(client, "upload/errors", toJson(errors).toString());
            database.deleteMeasurements("tbl_error", errors);
        }
        HashMap<String, UserProperty> properties = database.getUserProperties(true);
        if (!properties.isEmpty()) {
            // Properties are sent as one JSON object that maps each key to its text, not as an
            // array.
            JSONObject object = new JSONObject();
            for (Map.Entry<String, UserProperty> entry : properties.entrySet()) object.put(entry.getKey(), entry.getValue().text);
            post(client, "upload/userproperties", object.toString());
            database.markUserPropertiesUploaded(properties);
        }
    }

    private void download() throws HttpResponseException, NoCredentialsException, IOException, JSONException {
        // One timestamp, taken before any request, becomes the new since time for every category,
        // so changes made on the server during this download are fetched again next time instead
        // of being missed.
        long now = System.currentTimeMillis();

        // A JSON null value becomes a null value, which removes its key in updateConfig.
        JSONObject config = new JSONObject(get("download/config", lastSyncTime));
        if (config.length() > 0) {
            HashMap<String, String> values = new HashMap<>();
            for (Iterator<String> it = config.keys(); it.hasNext(); ) {
                String key = it.next();
                values.put(key, config.isNull(key) ? null : config.get(key).toString());
            }
            updateConfig(values);
        }
        // Each since time advances only after its own category succeeds; a failure further on
        // leaves the later categories at their old times.
        lastSyncTime = now;

        JSONArray trips = new JSONArray(get("download/trips", lastTripSyncTime));
        if (trips.length() > 0) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < trips.length(); i++) list.add(new ClientTrip(trips.getJSONObject(i)));
            database.mergeTrips(list);
            // Merged trips queue the same trips event as uploaded ones.
            queueEvent("trips");
        }
        JSONArray places = new JSONArray(get("download/places", lastTripSyncTime));
        if (places.length() > 0) {
            // The database lock is held across each exists check and insert so that another writer
            // using the same lock cannot come between them. A place already stored under its id is
            // left unchanged.
            synchronized (database) {
                for (int i = 0; i < places.length(); i++) {
                    Place place = new Place(places.getJSONObject(i));
                    if (!DatabaseManager.placeExists(database.getDatabase(), place.getId())) {
                        DatabaseManager.insertPlace(database.getDatabase(), place);
                    }
                }
            }
        }
        lastTripSyncTime = now;

        JSONArray profiles = new JSONArray(get("download/profiles", lastProfileSyncTime));
        if (profiles.length() > 0) {
            ArrayList<MobilityProfile> list = new ArrayList<>();
            for (int i = 0; i < profiles.length(); i++) list.add(new MobilityProfile(profiles.getJSONObject(i)));
            database.storeMobilityProfiles(list);
            // Stored profiles queue a profiles event, which calls startSensing on
            // SensingController listeners.
            queueEvent("profiles");
        }
        lastProfileSyncTime = now;

        JSONObject properties = new JSONObject(get("download/userproperties", lastPropertySyncTime));
        if (properties.length() > 0) {
            HashMap<String, UserProperty> map = new HashMap<>();
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, new UserProperty(key, properties.getString(key)));
            }
            database.replaceUserProperties(map, false);
            // Replaced properties queue a properties event, which resets SensingController
            // listeners.
            queueEvent("properties");
        }
        lastPropertySyncTime = now;

        // Incentives are always fetched in full, with no since time.
        JSONObject incentives = new JSONObject(get("download/incentives", 0));
        if (incentives.length() > 0) {
            database.storeIncentives(new IncentiveCatalog(incentives));
            queueEvent("incentives");
            // Two events are queued: incentives flushes SensingController listeners, and awards
            // notifies every listener.
            queueEvent("awards");
        }
        lastIncentiveSyncTime = now;
    }

    /** Starts the next sync from scratch: sync times, back-off and stored back-off state. */
    public void clearData() {
        // Zeroed times make each category's next download a full one, and the in-memory back-off
        // is cleared as well.
        synchronized (this) {
            lastSyncTime = 0L;
            lastTripSyncTime = 0L;
            lastProfileSyncTime = 0L;
            lastPropertySyncTime = 0L;
            lastIncentiveSyncTime = 0L;
            backoffTime = 0L;
        }
        // Writes null for each of the three stored back-off values.
        authorizer.putPreference("CommsManager_BackOffTime", null);
        authorizer.putPreference("CommsManager_BackOffPeriod", null);
        authorizer.putPreference("CommsManager_BackOffCount", null);
    }

    /** Asks the server for corridors matching the given locations, at most limit of them. */
    public ArrayList<Corridor> fetchCorridors(ArrayList<LocationMeasurement> locations, int limit) throws HttpResponseException, NoCredentialsException, IOException {
        try {
            JSONArray points = new JSONArray();
            // Only each location's reading is converted, not the whole measurement.
            for (LocationMeasurement location : locations) points.put(JsonProducers.toJson(location.reading));
            // Unlike uploadAndDownload, this request checks neither the token, the back-off nor
            // the Wi-Fi-only setting; limit is passed as a query parameter.
            InputStream stream = httpClient.sendRequest("POST", url("corridors") + "?limit=" + limit,
                    points.toString().getBytes("UTF-8"), false, headers());
            JSONArray reply = new JSONArray(MeasurementUtils.readAll(stream));
            ArrayList<Corridor> corridors = new ArrayList<>();
            for (int i = 0; i < reply.length(); i++) corridors.add(new Corridor(reply.getJSONObject(i)));
            return corridors;
        } catch (JSONException e) {
            // A malformed reply becomes an IOException, so callers only need to handle I/O, HTTP
            // and credential failures.
            throw new IOException("Invalid corridor reply", e);
        }
    }
}
