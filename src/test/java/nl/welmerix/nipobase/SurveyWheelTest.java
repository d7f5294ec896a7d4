/*
 * Drives the survey and wheel-of-fortune screens against a panel server run by the
 * PanelTestSupport rule, after its login helper has run. The survey tests open the web view on a
 * survey URL. They then either use the back button's stop dialog or hand the web view client a
 * claim link, which must start the wheel with the multiplier and URL and finish the survey. The
 * wheel tests fake a drag with timed pauses on both the wall clock and the device clock. They then
 * advance the main looper through the spin and check the label and any claim the server recorded.
 */
package nl.welmerix.nipobase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import java.time.Duration;
import java.util.List;
import nl.welmerix.nipobase.presentation.survey.SurveyActivity;
import nl.welmerix.nipobase.presentation.wheel.WheelOfFortuneActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.PanelData.Claim;

/** A survey in its web view, its stop dialog and end, and the wheel of fortune's claim. */
@RunWith(RobolectricTestRunner.class)
public class SurveyWheelTest {
    @Rule
    public final PanelTestSupport panel = new PanelTestSupport();

    /**
     * The server and login must be set up before start(), so the screen opens with both in place.
     * The assertion checks that the URL extra reached the web view unchanged.
     */
    private SurveyActivity openSurvey() throws Exception {
        panel.serve();
        panel.logInAnneke();
        SurveyActivity survey = panel.start(SurveyActivity.class, new Intent(panel.app, SurveyActivity.class)
                .putExtra("SURVEY_URL_EXTRA", panel.server.baseUrl() + "survey/501?sa=1"));
        assertEquals(panel.server.baseUrl() + "survey/501?sa=1", shadowOf((WebView) survey.findViewById(R.id.web_view)).getLastLoadedUrl());
        return survey;
    }

    @Test
    public void backOpensTheStopDialogAndStoppingClosesTheSurvey() throws Exception {
        SurveyActivity survey = openSurvey();
        // Back does not leave at once: it shows a dialog, and the activity keeps running until the
        // positive button is clicked.
        survey.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(survey.isFinishing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any work the click queued has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(survey.isFinishing());
    }

    @Test
    public void theClaimLinkOpensTheWheel() throws Exception {
        SurveyActivity survey = openSurvey();
        WebView web = survey.findViewById(R.id.web_view);
        String claim = panel.server.baseUrl() + "claim?surveyId=501&multiplier=2";
        // Calls the client directly, the way a page navigation reaches it. Returning true means
        // the app took the link instead of letting the web view load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, claim));
        Intent wheel = panel.nextStarted();
        assertEquals(WheelOfFortuneActivity.class.getName(), wheel.getComponent().getClassName());
        // The multiplier matches the link's multiplier=2 query value, and the whole link is passed
        // on unchanged as the URL extra.
        assertEquals(2, wheel.getIntExtra("EXTRA_MULTIPLIER_KEY", 0));
        assertEquals(claim, wheel.getStringExtra("EXTRA_URL_KEY"));
        assertTrue(survey.isFinishing());
    }

    private WheelOfFortuneActivity openWheel() throws Exception {
        panel.serve();
        panel.logInAnneke();
        return panel.start(WheelOfFortuneActivity.class, new Intent(panel.app, WheelOfFortuneActivity.class)
                .putExtra("EXTRA_MULTIPLIER_KEY", 2).putExtra("EXTRA_URL_KEY", panel.server.baseUrl() + "claim?surveyId=501&multiplier=2"));
    }

    /** Drags the wheel from the top a quarter turn and more in the given time, released after the given pause. */
    private static void drag(WheelOfFortuneActivity activity, long dragMillis, long holdMillis) throws InterruptedException {
        // Events go to the frame layout, but coordinates come from the image's centre. The finger
        // goes down 100 px above it and moves to 100 px right and 100 px below. Measured around
        // the centre, that is a 135° sweep, more than a quarter turn.
        View wheel = activity.getUi().wheelView.binding.frameLayout;
        View image = activity.getUi().wheelView.binding.secondImageView;
        float x = image.getWidth() / 2f;
        float y = image.getHeight() / 2f;
        touch(wheel, MotionEvent.ACTION_DOWN, x, y - 100);
        // dragMillis is the time from down to move, so a small value makes a fast fling.
        // holdMillis is how long the finger rests before release.
        pass(dragMillis);
        touch(wheel, MotionEvent.ACTION_MOVE, x + 100, y + 100);
        pass(holdMillis);
        touch(wheel, MotionEvent.ACTION_UP, x + 100, y + 100);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime, so the spacing between events is
        // exactly what pass() advanced.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Lets the gesture's time pass, on the device clock and the wall clock alike. */
    private static void pass(long millis) throws InterruptedException {
        // Zero skips both the sleep and the looper, which gives the immediate release of
        // drag(wheel, 30, 0).
        if (millis > 0) {
            Thread.sleep(millis);
            // The sleep moves the wall clock and idleFor moves the paused looper's uptime by the
            // same amount, so the gesture lasts that long whichever clock the wheel reads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
    }

    @Test
    public void aFlingEndsOnTheResultAndThePanelServerRecordsTheClaim() throws Exception {
        WheelOfFortuneActivity wheel = openWheel();
        String spinning = wheel.getString(R.string.wheel_spin_title);
        // A busy machine may release late, which the wheel takes for a slow release: fling again, as a member would.
        for (int i = 0; i < 5 && !spinning.equals(wheel.getUi().textView.getText().toString()); i++) {
            drag(wheel, 30, 0);
        }
        assertEquals(spinning, wheel.getUi().textView.getText().toString());
        // Four seconds of device time lets the spin finish before the result label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(wheel.getString(R.string.wheel_result_two), wheel.getUi().textView.getText().toString());
        // The claim reaches the server asynchronously, so it is polled for rather than read at
        // once.
        panel.waitFor("the claim", () -> !panel.server.claims().isEmpty());
        // The list must hold exactly this one claim, so extra flings that had also spun would fail
        // here.
        assertEquals(List.of(new Claim(1001, 501, 2, 100)), panel.server.claims());
        assertEquals(350, panel.server.points(1001));
    }

    @Test
    public void aSlowReleaseDoesNotSpin() throws Exception {
        WheelOfFortuneActivity wheel = openWheel();
        // Resting 200 ms before release counts as a slow release. The label shows the retry text
        // at once and still shows it after the spin time, and no claim is sent.
        drag(wheel, 30, 200);
        assertEquals(wheel.getString(R.string.wheel_retry), wheel.getUi().textView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(wheel.getString(R.string.wheel_retry), wheel.getUi().textView.getText().toString());
        assertTrue(panel.server.claims().isEmpty());
    }
}
