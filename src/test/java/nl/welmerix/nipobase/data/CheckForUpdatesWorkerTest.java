/*
 * Runs the update-check worker directly, one synchronous doWork() at a time. Before each test a
 * panel server starts on a free port, the app is pointed at it through the panel.baseUrl system
 * property, notification permission is granted and a session is stored. The worker is made by the
 * app's own configured factory, so it gets the same dependencies it would get at run time. The
 * first run must post two notifications on the new_research channel that open the splash screen,
 * and a repeat run posts nothing for links already seen. Switching notifications off in settings
 * suppresses posting entirely.
 */
package nl.welmerix.nipobase.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.preference.PreferenceManager;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import app.session.SettingsStorage;
import com.google.gson.Gson;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import model.Session;
import nl.welmerix.nipobase.presentation.App;
import nl.welmerix.nipobase.presentation.splash.SplashActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.PanelServer;

/**
 * The hourly update check for a stored member, each run made by the worker factory of the
 * app's own WorkManager configuration. The main looper stays still, so the run WorkManager starts
 * at launch does not begin meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckForUpdatesWorkerTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private PanelServer server;

    @Before
    public void storeMemberAndStartServer() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl() then reports the real one.
        server = PanelServer.start(0, Paths.get("stubs/server/panel-members.json"));
        System.setProperty("panel.baseUrl", server.baseUrl() + "api/");
        // From API 33 on, posting notifications needs this runtime permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("nl.welmerix.nipobase.data.account.session",
                new Gson().toJson(new Session(1001, "u-1001", "key-anneke-7f3a"))).commit();
    }

    @After
    public void stopServer() {
        server.stop();
        // System properties are process-wide, so this one is cleared to keep it from reaching
        // other test classes.
        System.clearProperty("panel.baseUrl");
    }

    @Test
    public void newLinksNotifyOnTheirChannelAndKnownLinksDoNot() {
        assertEquals(ListenableWorker.Result.success(), runWork());
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(2, posted.size());
        assertEquals("new_research", posted.get(0).getChannelId());
        assertNotNull(notifications.getNotificationChannel("new_research"));
        assertEquals(SplashActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // Cancelling removes the first run's notifications, so a count of zero after the second
        // run shows that run posted nothing.
        notifications.cancelAll();
        runWork();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void switchedOffPostsNothing() {
        new SettingsStorage(PreferenceManager.getDefaultSharedPreferences(app)).setNotificationsEnabled(false);
        runWork();
        assertEquals(0, shadowOf(notifications).size());
    }

    private ListenableWorker.Result runWork() {
        Configuration configuration = app.getWorkManagerConfiguration().configuration;
        // Parameters are built by hand with empty input data and no tags, so no WorkManager
        // scheduling or database is involved.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(), new WorkerParameters.RuntimeExtras(),
                1, 0, configuration.getExecutor(), new WorkManagerTaskExecutor(configuration.getExecutor()), configuration.getWorkerFactory(), null, null);
        // createWorkerWithDefaultFallback falls back to reflection when the app's factory returns
        // null. doWork() runs on the test thread and returns its result directly.
        return ((Worker) configuration.getWorkerFactory().createWorkerWithDefaultFallback(app, CheckForUpdatesWorker.class.getName(), parameters)).doWork();
    }
}
