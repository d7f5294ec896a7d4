/*
 * Drives the onboarding, research-invite and location-permission screens under Robolectric, using
 * the PanelTestSupport rule to start each screen from the intent the app last asked for and to tap
 * views by their shown text. Each flow ends by checking which page or screen comes next, what the
 * stored preferences hold and what the thank-you page says. The permission test plays the system's
 * side by reading the recorded request intent and sending the results back to the screen.
 */
package nl.welmerix.nipobase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import nl.welmerix.nipobase.presentation.location.LocationPermissionActivity;
import nl.welmerix.nipobase.presentation.login.LoginActivity;
import nl.welmerix.nipobase.presentation.main.MainActivity;
import nl.welmerix.nipobase.presentation.menu.MenuActivity;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;
import nl.welmerix.nipobase.presentation.thankyou.ThankYouActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import surveytype.SurveyType;
import thankyou.ThankYouPage;

/** Onboarding, the research invite from the main card and the menu, and the location permission screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * Preference key for the research choice; tests read it with the opposite default, so a
     * missing value fails the assert just as a wrong one does.
     */
    private static final String ACCEPTED = "nl.welmerix.nipobase.data.onboarding.researchTrackingAccepted";
    private static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    private static final String COARSE = "android.permission.ACCESS_COARSE_LOCATION";
    private static final String BACKGROUND = "android.permission.ACCESS_BACKGROUND_LOCATION";

    /**
     * Gives each test the application and its default preferences, and stops any started panel
     * server and clears its URL properties afterwards.
     */
    @Rule
    public final PanelTestSupport panel = new PanelTestSupport();

    @Test
    public void rootFlowDeclinedEndsOnThankYouThenLogin() throws Exception {
        // The ONBOARDING origin runs the full root flow, with more pages before the choice than
        // the invite flows in answerInvite.
        Activity onboarding = panel.start(OnboardingActivity.class, new Intent(panel.app, OnboardingActivity.class)
                .putExtra("ONBOARDING_ORIGIN", SurveyType.ONBOARDING));
        // Kept to check that the continue button is disabled on pages that need input first.
        View next = onboarding.findViewById(R.id.onboarding_continue_button);
        PanelTestSupport.tap(onboarding, "Verder");
        PanelTestSupport.tap(onboarding, "Verder");
        // On the third page the button stays disabled until the checkbox is ticked.
        assertFalse(next.isEnabled());
        onboarding.findViewById(R.id.checkBox).performClick();
        PanelTestSupport.tap(onboarding, "Verder");
        PanelTestSupport.tap(onboarding, "Verder");
        // On the page with the choice the button stays disabled until an answer is tapped.
        assertFalse(next.isEnabled());
        PanelTestSupport.tap(onboarding, "Nee, liever niet");
        PanelTestSupport.tap(onboarding, "Verder");

        // Starting the next intent through panel.start also asserts that it names
        // ThankYouActivity.
        Activity thankYou = panel.start(ThankYouActivity.class, panel.nextStarted());
        assertEquals(ThankYouPage.DECLINED_FROM_ONBOARDING, thankYou.getIntent().getSerializableExtra("thank_you_page"));
        assertTrue(onboarding.isFinishing());
        // Declining still marks onboarding as completed; only the acceptance flag is false.
        assertTrue(panel.preferences.getBoolean("nl.welmerix.nipobase.data.onboarding.onboardingCompleted", false));
        assertFalse(panel.preferences.getBoolean(ACCEPTED, true));
        assertTrue(PanelTestSupport.texts(thankYou).contains(thankYou.getString(R.string.thank_you_declined)));

        PanelTestSupport.tap(thankYou, thankYou.getString(R.string.thank_you_continue));
        // From the root flow, continuing leads to login and closes the thank-you page.
        assertEquals(LoginActivity.class.getName(), panel.nextStarted().getComponent().getClassName());
        assertTrue(thankYou.isFinishing());
    }

    /** Answers the research invite the app opened from the entry with the choice; returns the thank-you page. */
    private ThankYouActivity answerInvite(SurveyType entry, String choice) throws Exception {
        // Checks that the invite carries the entry it was opened from, which decides the thank-you
        // page type.
        Intent invite = panel.nextStarted();
        assertEquals(entry, invite.getSerializableExtra("ONBOARDING_ORIGIN"));
        Activity onboarding = panel.start(OnboardingActivity.class, invite);
        PanelTestSupport.tap(onboarding, "Verder");
        PanelTestSupport.tap(onboarding, choice);
        PanelTestSupport.tap(onboarding, "Verder");
        assertTrue(onboarding.isFinishing());
        return panel.start(ThankYouActivity.class, panel.nextStarted());
    }

    @Test
    public void inviteFromTheMainCardStoresTheDeclineAndThanksFromTheTile() throws Exception {
        // The main screen loads its cards from the in-process server, so a stored session is
        // needed first.
        panel.serve();
        panel.logInAnneke();
        MainActivity main = panel.start(MainActivity.class);
        // The card appears only after a background call, so the main looper is run until the text
        // shows.
        panel.waitFor("the invite card", () -> PanelTestSupport.texts(main).contains("Vertel me meer"));
        PanelTestSupport.tap(main, "Vertel me meer");
        ThankYouActivity thankYou = answerInvite(SurveyType.TILE, "Nee, liever niet");
        assertEquals(ThankYouPage.DECLINED_FROM_TILE, thankYou.getType());
        assertFalse(panel.preferences.getBoolean(ACCEPTED, true));
        assertTrue(PanelTestSupport.texts(thankYou).contains(thankYou.getString(R.string.thank_you_declined)));
        PanelTestSupport.tap(thankYou, thankYou.getString(R.string.thank_you_continue));
        assertTrue(thankYou.isFinishing());
        // From the tile, continuing only closes the thank-you page; no further activity is
        // started, unlike the root flow that opens login.
        assertNull(shadowOf(panel.app).getNextStartedActivity());
    }

    @Test
    public void inviteFromTheMenuStoresTheAcceptanceAndThanksFromTheMenu() throws Exception {
        // With every permission already granted, the menu tap is expected to open the invite
        // directly, as answerInvite asserts.
        shadowOf(panel.app).grantPermissions(FINE, COARSE, BACKGROUND, "android.permission.ACTIVITY_RECOGNITION");
        MenuActivity menu = panel.start(MenuActivity.class);
        PanelTestSupport.tap(menu, menu.getString(R.string.menu_location_inactive));
        ThankYouActivity thankYou = answerInvite(SurveyType.MENU, "Ja, ik doe mee");
        assertEquals(ThankYouPage.ACCEPTED_FROM_MENU, thankYou.getType());
        assertTrue(panel.preferences.getBoolean(ACCEPTED, false));
        assertTrue(PanelTestSupport.texts(thankYou).contains(thankYou.getString(R.string.thank_you_accepted)));
    }

    /** Answers the permission request the app made through the system, with the given results. */
    private String[] answer(LocationPermissionActivity screen, int... results) throws Exception {
        // The app's permission request is recorded as a started activity intent that carries the
        // asked permission names.
        Intent request = panel.nextStarted();
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Results match the names by position and reach the screen as the activity result of that
        // request.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return names;
    }

    @Test
    public void locationScreenAsksForegroundThenBackgroundAndOpensSettingsOnLastingDenial() throws Exception {
        LocationPermissionActivity screen = panel.start(LocationPermissionActivity.class);
        PanelTestSupport.tap(screen, screen.getString(R.string.location_permission_allow));
        // Granted in the shadow as well, so checks the screen makes after the result see them; 0
        // is PackageManager.PERMISSION_GRANTED.
        shadowOf(panel.app).grantPermissions(FINE, COARSE);
        assertArrayEquals(new String[] {FINE, COARSE}, answer(screen, 0, 0));

        // With foreground location held, the second tap asks for background location alone.
        PanelTestSupport.tap(screen, screen.getString(R.string.location_permission_allow));
        // Denied, and the system would no longer ask (no rationale): the app settings open.
        assertArrayEquals(new String[] {BACKGROUND}, answer(screen, -1));
        Intent settings = panel.nextStarted();
        // The settings intent opens the app's own details page, addressed by a package URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", panel.app.getPackageName(), null), settings.getData());
    }
}
