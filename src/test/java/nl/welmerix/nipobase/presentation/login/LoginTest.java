/*
 * Exercises the login screen against a panel server started on a free port before each test and
 * stopped after it, with the app pointed at it through the panel.baseUrl system property. login()
 * fills both inputs and clicks the button. It then pumps the main looper until an activity is
 * started or a toast appears, and returns the started intent or null. Good credentials must store
 * the Gson session and open the main screen. A wrong password must show the credentials toast and
 * store nothing. A blank username must be rejected on the form.
 */
package nl.welmerix.nipobase.presentation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.google.gson.Gson;
import java.nio.file.Paths;
import model.Session;
import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityLoginBinding;
import nl.welmerix.nipobase.presentation.main.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.PanelServer;

/** Login against the panel server stand-in, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Preference key for the session JSON, the same key the other tests seed.
     */
    private static final String SESSION = "nl.welmerix.nipobase.data.account.session";
    private PanelServer server;
    private SharedPreferences preferences;

    @Before
    public void startServer() throws Exception {
        server = PanelServer.start(0, Paths.get("stubs/server/panel-members.json"));
        System.setProperty("panel.baseUrl", server.baseUrl() + "api/");
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("panel.baseUrl");
    }

    @Test
    public void successStoresTheSessionAndOpensMain() throws Exception {
        Intent next = login("anneke.devries@example.org", "tulp2024");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Besides the id and the API key, the stored session keeps the member URL the server
        // returned.
        Session session = new Gson().fromJson(preferences.getString(SESSION, null), Session.class);
        assertEquals(1001, session.getId());
        assertEquals("key-anneke-7f3a", session.getApiKey());
        assertEquals("https://example.org/leden/1001", session.url);
    }

    @Test
    public void wrongPasswordShowsTheLoginError() throws Exception {
        // Null means no activity was started: the loop stopped on the toast.
        assertNull(login("anneke.devries@example.org", "wrong"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_error_credentials),
                ShadowToast.getTextOfLatestToast());
        assertNull(preferences.getString(SESSION, null));
    }

    @Test
    public void blankFieldShowsItsErrorAndSendsNothing() throws Exception {
        // With the server stopped, nothing could answer a request, so the outcome here rests on
        // the form's own check.
        server.stop();
        // A username of spaces only counts as empty.
        assertNull(login("   ", "tulp2024"));
        ActivityLoginBinding ui = activity.getUi();
        // The error text replaces the username field's label, while the password field keeps its
        // plain label.
        assertEquals(activity.getString(R.string.login_error_username_empty), ui.usernameInput.binding.firstTextView.getText().toString());
        assertEquals(activity.getString(R.string.login_password), ui.passwordInput.binding.firstTextView.getText().toString());
        // With no toast and no started activity, login() ran all 200 rounds, about 10 s, before
        // returning null.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Kept from the latest login() call so a test can inspect its views afterwards.
     */
    private LoginActivity activity;

    /** Fills the form, taps the login button and returns the activity started within 10 s, or null. */
    private Intent login(String username, String password) throws InterruptedException {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.getUi().usernameInput.setText(username);
        activity.getUi().passwordInput.setText(password);
        activity.getUi().loginButton.performClick();
        // Up to 200 rounds with 50 ms sleeps, about 10 s. Idling comes before each check, so work
        // the click queued is run first.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null || ShadowToast.getLatestToast() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
