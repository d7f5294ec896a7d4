/*
 * Checks where the splash screen sends the user. Each test seeds the default shared preferences
 * with nothing, the onboarding-completed flag or a Gson-serialized session. It then builds the
 * splash activity through its lifecycle and reads the next started intent from the Robolectric
 * application shadow. Because a timer thread starts the next screen, routeFromSplash polls with
 * real sleeps and main-looper idling until it has seen both the start and the finish. The last
 * test leaves and returns to the splash at once, and shows that the route runs only once, and only
 * after the main looper is drained.
 */
package nl.welmerix.nipobase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.google.gson.Gson;
import model.Session;
import nl.welmerix.nipobase.presentation.login.LoginActivity;
import nl.welmerix.nipobase.presentation.main.MainActivity;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;
import nl.welmerix.nipobase.presentation.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The launcher routes one second after start, as the stored session and onboarding flag say. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutesTest {
    /**
     * Robolectric sets up a fresh application for each test, so these preferences are empty unless
     * a test writes them. commit() writes synchronously, so the value is there before the splash
     * reads it.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void freshStartOpensOnboarding() throws Exception {
        Intent next = routeFromSplash();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        // Only the presence of the origin extra is checked, not its value.
        assertNotNull(next.getSerializableExtra("ONBOARDING_ORIGIN"));
    }

    @Test
    public void completedOnboardingOpensLogin() throws Exception {
        preferences.edit().putBoolean("nl.welmerix.nipobase.data.onboarding.onboardingCompleted", true).commit();
        assertEquals(LoginActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void storedSessionOpensMain() throws Exception {
        // The session is stored as Gson JSON under the same key LoginTest reads it back from.
        preferences.edit().putString("nl.welmerix.nipobase.data.account.session",
                new Gson().toJson(new Session(1001, "u-1001", "key"))).commit();
        assertEquals(MainActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void leavingAndComingBackWithinASecondRoutesOnceThroughTheMainThread() throws Exception {
        // setup() runs create, start and resume. Pausing, stopping and restarting straight away
        // puts the screen back in front well inside the one-second delay.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().restart().resume();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The sleep is real because the delay runs on a timer thread, which the paused main looper
        // does not drive.
        Thread.sleep(2500);
        // The route is due by now, but it waits for the main thread.
        assertNull(app.getNextStartedActivity());
        // Draining the looper runs the waiting route. With no preference stored, it must go to
        // onboarding.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OnboardingActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // A further 1.5 s and a second idle would reveal a second start if leaving and returning
        // had queued another route. None may appear.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.getNextStartedActivity());
    }

    private Intent routeFromSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Guards that setup() left a presenter in place before the loop waits on its route.
        assertNotNull(splash.presenter);
        Intent next = null;
        // The timer thread starts the next screen before it finishes the splash: wait for both.
        for (int i = 0; i < 200 && (next == null || !splash.isFinishing()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        assertNotNull("nothing started within 10 s", next);
        assertTrue(splash.isFinishing());
        return next;
    }
}
