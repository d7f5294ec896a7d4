/*
 * Checks that the main screen reports the advertising id to the panel server and does not send it
 * again once it is stored locally. With a session seeded, a first main screen runs against one
 * server. The test waits until the id appears in preferences and compares it with what that server
 * recorded for member 1001. A second main screen then runs against a fresh server and must send
 * nothing.
 */
package nl.welmerix.nipobase.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.google.gson.Gson;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import model.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.PanelServer;

/** The main screen sends the device's advertising id to the panel server once. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void mainPostsTheIdOnceAndNotAgainOnceStored() throws Exception {
        preferences.edit().putString("nl.welmerix.nipobase.data.account.session",
                new Gson().toJson(new Session(1001, "u-1001", "key-anneke-7f3a"))).commit();
        PanelServer first = startServer();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The stored id marks that the first report finished. The server is then checked for the
        // same value.
        waitFor(() -> preferences.getString("nl.welmerix.nipobase.data.account.aaid", null) != null);
        String id = preferences.getString("nl.welmerix.nipobase.data.account.aaid", null);
        assertEquals(id, first.advertisingIds().get(1001));
        // Stopping the first server means the second one starts with an empty record.
        first.stop();

        // A fresh server records whatever the second start sends; the survey cards show that it ran.
        PanelServer second = startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // There is no event to wait for when nothing is sent, so the test waits for survey cards
        // instead, which come from the second server.
        waitFor(() -> main.pagerAdapter.getCount() > 0);
        assertTrue(second.advertisingIds().isEmpty());
        second.stop();
        // Each startServer() call overwrote the property, so it is cleared once, after both
        // servers.
        System.clearProperty("panel.baseUrl");
    }

    private static PanelServer startServer() throws Exception {
        PanelServer server = PanelServer.start(0, Paths.get("stubs/server/panel-members.json"));
        System.setProperty("panel.baseUrl", server.baseUrl() + "api/");
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s limit. The final assert turns a timeout into a
        // failure.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
