/*
 * Drives the measurement service end to end against a locally started MeasurementServer. Setup
 * stores a logged-in session, rewrites the server's JSON so its measuring dates lie a few hours
 * after the current time, binds the service through SensingModule and waits for an upload token.
 * Each test then checks one part of the sync: uploaded rows, the issued token, encrypted
 * preference values, stored mobility profiles, the served measurement dates, and the back-off
 * after refused requests. ServiceHost.settleTasks lets background work finish before checks and
 * teardown. waitFor pumps the main looper for conditions that become true asynchronously.
 */
package app.sensing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import app.comms.CommsManager;
import app.inject.ApplicationComponent;
import app.sensing.DatabaseManager;
import app.sensing.MobilityProfile;
import app.sensing.OAuthHelper;
import app.sensing.PreferenceStore;
import com.google.gson.Gson;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import measurementserver.MeasurementData;
import measurementserver.MeasurementServer;
import model.Session;
import nl.lanbetec.movesmarter.measurement.MeasurementService;
import nl.welmerix.nipobase.ServiceHost;
import nl.welmerix.nipobase.presentation.App;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A logged-in member's measurement service syncs with the measurement server stand-in.
 * The test plays the host: the bridge binds, the service is created for that binding, as
 * BIND_AUTO_CREATE does, and it is connected with its own binder.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MeasurementServer server;
    private ServiceController<MeasurementService> controller;
    private MeasurementService service;
    private SensingModule bridge;
    /**
     * The weekly period text written into the served config; it is later compared with what the
     * service stored.
     */
    private String periods;
    /**
     * The served start_date in epoch milliseconds, one hour after setup; it is checked against
     * preferences and against the start alarm's trigger time.
     */
    private long startDate;

    @Before
    public void startMeasuring() throws Exception {
        // Registers the key store provider before the service or its PreferenceStore looks up an
        // encryption key.
        keystore.AndroidKeyStoreProvider.install();
        // The device clock starts at the host's time, as the server's does.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Resets the static OAuthHelper instance so it is built again for this test's server
        // instead of being reused from an earlier test.
        OAuthHelper.instance = null;
        // The server's weekly measurement period starts two hours from now.
        SimpleDateFormat moment = new SimpleDateFormat("EEE HH:mm", Locale.US);
        // Example: at 22:30 on a Sunday this yields "Sun 00:30-Mon 01:30" written as the two
        // formatted moments, i.e. at 22:30 Sun it is "Mon 00:30-Mon 01:30", a one-hour window
        // opening two hours out. Locale.US keeps the day names in the English form that the
        // replaced text uses.
        periods = moment.format(System.currentTimeMillis() + 7_200_000L) + "-" + moment.format(System.currentTimeMillis() + 10_800_000L);
        // The path is resolved against the working directory the tests run in.
        String data = new String(Files.readAllBytes(Paths.get("stubs/measurementserver/measurement-server.json")), StandardCharsets.UTF_8);
        // Measuring starts in an hour, as the server's start_date says, and ends in four.
        startDate = System.currentTimeMillis() + 3_600_000L;
        // Both replacements need the JSON text to match exactly; otherwise replace leaves it
        // unchanged and the stored-dates test fails. end_date is startDate plus 10,800,000 ms
        // (three hours), so the window ends four hours after setup.
        server = MeasurementServer.start(0, data.replace("Mon 07:00-Fri 19:00", periods).replace("\"client.android.measurepower\": \"true\"",
                "\"client.android.measurepower\": \"true\", \"start_date\": \"" + startDate + "\", \"end_date\": \"" + (startDate + 10_800_000L) + "\""));
        // Points the client at this server and sets the consumer pair. stop clears all three, so
        // they do not reach later test classes.
        System.setProperty("measurement.serverUrl", server.baseUrl());
        System.setProperty("measurement.consumerKey", "panel-measurement-consumer");
        System.setProperty("measurement.consumerSecret", "panel-measurement-secret");
        // Writes the session as JSON into the default preferences. commit writes synchronously, so
        // the value is in place before the bridge reads the session repository.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        preferences.edit().putString("nl.welmerix.nipobase.data.account.session",
                new Gson().toJson(new Session(1001, "u-1001", "key-anneke-7f3a"))).commit();
        // Location permissions are granted before the service is created, so it can register for
        // fixes.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");

        // buildService only constructs the service; onCreate runs later, at controller.create.
        controller = Robolectric.buildService(MeasurementService.class);
        service = controller.get();
        // Makes bindService for this intent return the service's own binder, so the bridge talks
        // to the same instance the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MeasurementService.class),
                new ComponentName(app, MeasurementService.class), service.binder);
        ApplicationComponent component = new ApplicationComponent((App) app);
        bridge = new SensingModule(Robolectric.buildActivity(Activity.class).get(), component.sessionRepository(),
                ApplicationComponent.clientFactory(component));
        // Binding has to precede create; swapping these two lines would create the service before
        // any binding exists.
        bridge.start();
        controller.create();
        // The first sync creates the account and token that every test relies on. This waits up to
        // 20 s for the authorizer to report it ready.
        waitFor(() -> service.uploadAuthorizer.tokenReady);
        // Lets the tasks started by that first sync finish, so each test begins with nothing
        // pending.
        ServiceHost.settleTasks();
    }

    @After
    public void stop() throws Exception {
        // Finishes pending background work before the service is destroyed and the server stops,
        // so no upload hits a stopped server.
        ServiceHost.settleTasks();
        controller.destroy();
        server.stop();
        System.clearProperty("measurement.serverUrl");
        System.clearProperty("measurement.consumerKey");
        System.clearProperty("measurement.consumerSecret");
    }

    @Test
    public void recordedRowsReachTheServerAndAreMarkedUploaded() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.0894);
        fix.setLongitude(5.1101);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        // Both the wall time and the elapsed-realtime stamp come from the device clock set in
        // setup.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Delivers the fix to the location listeners registered with the shadow LocationManager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // A recorded fix starts an upload in the background.
        ServiceHost.settleTasks();

        DatabaseManager database = DatabaseManager.getInstance();
        MeasurementData.Account account = server.account("u-1001");
        // Reads the first uploaded location row's reading.latitude and compares it within 1e-6
        // degrees.
        assertEquals(52.0894, account.rows("locations").get(0).getAsJsonObject().getAsJsonObject("reading").get("latitude").getAsDouble(), 1e-6);
        assertFalse(account.rows("sensingevents").isEmpty());
        assertFalse(account.rows("userproperties").isEmpty());
        // After a successful upload, nothing remains in the local unuploaded locations, sensing
        // events or user properties.
        assertTrue(database.getUnuploadedLocations().isEmpty());
        assertTrue(database.getSensingEvents().isEmpty());
        assertTrue(database.getUserProperties(true).isEmpty());
    }

    @Test
    public void theMemberGetsAnAccountWhoseTokenIsKeptAndArmsTheUploads() {
        MeasurementData.Account account = server.account("u-1001");
        assertNotNull(account);
        // The account carries the session's panel id 1001 as a string property.
        assertEquals("1001", account.properties().get("user.panelId"));
        // Opens the service's private preference file, named after the service class, to read the
        // stored token.
        PreferenceStore store = new PreferenceStore(app.getSharedPreferences(MeasurementService.class.getName(), Context.MODE_PRIVATE));
        assertEquals(account.token(), store.getString("OAuth-access-token", null));
        // The authorizer uses the URL set through the measurement.serverUrl property.
        assertEquals(server.baseUrl(), service.uploadAuthorizer.serverUrl);
        assertNotNull(service.uploadTrigger);
    }

    @Test
    public void eachSecureValueHasItsOwnNonceAndOnesStoredUnderTheFixedIvStillRead() throws Exception {
        PreferenceStore store = service.uploadAuthorizer.preferenceStore;
        SharedPreferences raw = app.getSharedPreferences(MeasurementService.class.getName(), Context.MODE_PRIVATE);
        // Stores the same plaintext under two keys. Different ENC_ values show that each
        // encryption uses its own nonce, and decryption still returns the plaintext.
        store.edit().putSecureString("first", "same secret").putSecureString("second", "same secret").sharedEditor.commit();
        assertNotEquals(raw.getString("ENC_first", null), raw.getString("ENC_second", null));
        assertEquals("same secret", store.getString("second", null));

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Encrypts the way values written with the fixed PreferenceStore.IV were: AES-GCM with a
        // 128-bit tag under the store's key.
        cipher.init(Cipher.ENCRYPT_MODE, store.keyStore.getKey("LanbetecMovesmarterKey", null), new GCMParameterSpec(128, PreferenceStore.IV));
        // Base64 flag 0 is DEFAULT. getString must still decrypt a value that has no nonce of its
        // own.
        raw.edit().putString("ENC_earlier", Base64.encodeToString(cipher.doFinal("stored before".getBytes()), 0)).commit();
        assertEquals("stored before", store.getString("earlier", null));
    }

    @Test
    public void aRegularTripOfTheServedProfileKeepsThePlacesItVisits() throws Exception {
        // The profile has one commuter trip that visits one place, id 77. org.json's lenient
        // parser accepts the unquoted keys and single quotes.
        JSONObject profile = new JSONObject("{id: 2, time: 0, validity: 604800, reading: {totalObservationTime: 604800,"
                + " totalTravelDistance: 0, totalTravelTime: 0, commuterPattern: [{id: 5, tripName: 'Naar werk', tripModality: 1,"
                + " tripPlaces: [{id: 77, name: 'Werk', latitude: 52.1, longitude: 5.1}]}]}}");
        DatabaseManager database = DatabaseManager.getInstance();
        database.storeMobilityProfiles(new ArrayList<>(Arrays.asList(new MobilityProfile(profile))));
        assertTrue(DatabaseManager.placeExists(database.getDatabase(), 77L));
    }

    @Test
    public void theServedMeasurementDatesAreStoredAndActedOn() throws Exception {
        // The service is collecting before any download has applied the served dates. Since
        // start_date lies one hour ahead, the sync below must stop collecting.
        assertTrue(service.collecting);
        CommsManager.getInstance().uploadAndDownload();
        waitFor(() -> !service.collecting);

        SharedPreferences prefs = app.getSharedPreferences(MeasurementService.class.getName(), Context.MODE_PRIVATE);
        // Both values are stored under the served keys: the period text as is, and start_date as a
        // long.
        assertEquals(periods, prefs.getString("client.android.measurementperiods", null));
        assertEquals(startDate, prefs.getLong("start_date", -1));
        // Before start_date the weekly period does not apply: the start alarm is armed at start_date.
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .anyMatch(alarm -> alarm.getTriggerAtMs() == startDate && shadowOf(alarm.operation).isForegroundService()));
        // The place with id 1 must have been stored from the downloaded data.
        assertTrue(DatabaseManager.placeExists(DatabaseManager.getInstance().getDatabase(), 1L));
    }

    @Test
    public void aWrongSecretIsRefusedAndTheBackOffCountsIt() {
        // From here on requests are signed with a wrong consumer secret, so the server refuses
        // them.
        bridge.module.setOAuthConsumer("panel-measurement-consumer", "wrong-secret", null);
        SharedPreferences prefs = app.getSharedPreferences(MeasurementService.class.getName(), Context.MODE_PRIVATE);
        CommsManager.getInstance().uploadAndDownload();
        // After one call there is one refusal and a back-off count of "1", stored as a string.
        assertEquals(1, server.refused());
        assertEquals("1", prefs.getString("CommsManager_BackOffCount", null));

        CommsManager.getInstance().uploadAndDownload();
        CommsManager.getInstance().uploadAndDownload();
        // After the third refused call the back-off period is 60,000 ms.
        assertEquals("60000", prefs.getString("CommsManager_BackOffPeriod", null));
        // Backing off: the next sync sends nothing.
        CommsManager.getInstance().uploadAndDownload();
        // Still 3 after the fourth call: it sent nothing. The user properties stay queued locally.
        assertEquals(3, server.refused());
        assertFalse(DatabaseManager.getInstance().getUserProperties(true).isEmpty());
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s limit. Each round idles the main looper, so posted
        // callbacks run between checks.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checks once more, so a timeout fails with a message instead of returning silently.
        assertTrue("condition not met within 20 s", condition.getAsBoolean());
    }
}
