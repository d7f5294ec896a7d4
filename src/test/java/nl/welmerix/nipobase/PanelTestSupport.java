package nl.welmerix.nipobase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.Gson;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import model.Session;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import server.PanelServer;

/**
 * Shared by the panel tests: the panel server in-process on a free port with the app pointed at
 * it, a stored session, screens started by their intent, and waits on the main looper.
 */
public final class PanelTestSupport extends ExternalResource {
    public final Application app = RuntimeEnvironment.getApplication();
    public final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    public PanelServer server;

    /** Starts the panel server with the given members (JSON) on the port, 0 for a free one. */
    public PanelServer serve(int port, String members) throws IOException {
        server = PanelServer.start(port, members);
        System.setProperty("panel.baseUrl", server.baseUrl() + "api/");
        System.setProperty("panel.rewardsUrl", server.baseUrl() + "PointsWebview/Index");
        return server;
    }

    /** Starts the panel server with the README's members file. */
    public PanelServer serve() throws IOException {
        return serve(0, Files.readString(Paths.get("stubs/server/panel-members.json")));
    }

    /** Stores a member's session, as a login does. */
    public void logIn(int id, String userId, String apiKey) {
        preferences.edit().putString("nl.welmerix.nipobase.data.account.session",
                new Gson().toJson(new Session(id, userId, apiKey))).commit();
    }

    public void logInAnneke() {
        logIn(1001, "u-1001", "key-anneke-7f3a");
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("panel.baseUrl");
        System.clearProperty("panel.rewardsUrl");
    }

    public <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Starts the activity by its intent, as the system does, and lets the main looper run. */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds (background calls finish); fails after ~20 s. */
    public void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity the app asked for. */
    public Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("a started activity", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The shown texts of the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : shown(activity.getWindow().getDecorView(), new ArrayList<>())) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** Taps the enabled view showing the text (or the clickable view around it). */
    public static void tap(Activity activity, String text) {
        View view = null;
        for (TextView candidate : shown(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (view == null && candidate.getText().toString().contains(text)) {
                view = candidate;
            }
        }
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        assertTrue(text + " is disabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<TextView> shown(View view, List<TextView> found) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                found.add((TextView) view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
