/*
 * Checks the main screen's survey cards and its points tab against a local panel server that
 * PanelTestSupport starts with a JSON member list. Each test serves members and logs one in. It
 * then starts MainActivity and waits until the pager has cards or the error card shows. Card types
 * and texts are compared as strings built from the adapter's models. Deadlines are computed from
 * the current time, so the remaining-time labels come out the same on every run.
 */
package nl.welmerix.nipobase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import app.cards.InviteCard;
import app.cards.SurveyCard;
import app.cards.SurveyCardModel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import nl.welmerix.nipobase.presentation.main.MainActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.temporal.ChronoUnit;
import server.PanelServer;

/** The main screen: the survey cards from the panel server, and the points tab. */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {
    /**
     * The invite card as cards formats it: type, then title and message joined by " | ".
     */
    private static final String INVITE = "INVITE: Jouw profiel:  | Doe mee aan ons locatieonderzoek en help ons reizen beter te begrijpen.";

    @Rule
    public final PanelTestSupport panel = new PanelTestSupport();

    /** A member 1001 whose links close in three days and an hour, by type and duration in minutes. */
    private static String memberWithLinks(int... typeAndMinutes) {
        // Three days and an hour ahead, so the remaining time reads as three days for the whole
        // test; the ISO text has seconds precision.
        String deadline = LocalDateTime.now().plusDays(3).plusHours(1).truncatedTo(ChronoUnit.SECONDS).toString();
        StringBuilder links = new StringBuilder();
        // Arguments come in pairs, and link ids step by 2 from 600: (1, 10, 2, 90) gives link 600
        // of type 1 lasting 10 minutes and link 602 of type 2 lasting 90.
        for (int i = 0; i < typeAndMinutes.length; i += 2) {
            links.append(i == 0 ? "" : ",").append(String.format("{\"id\":%d,\"title\":\"Link %d\",\"description\":\"\","
                    + "\"duration\":%d,\"reward\":10,\"deadline\":\"%s\",\"type\":%d}",
                    600 + i, 600 + i, typeAndMinutes[i + 1], deadline, typeAndMinutes[i]));
        }
        return "{\"members\":[{\"username\":\"a\",\"password\":\"b\",\"id\":1001,\"userId\":\"u-1001\","
                + "\"apiKey\":\"key-anneke-7f3a\",\"firstName\":\"Anneke\",\"points\":0,\"links\":[" + links + "]}]}";
    }

    /** Starts the main screen and waits until it shows its cards or the error card. */
    private MainActivity openMain() throws Exception {
        MainActivity main = panel.start(MainActivity.class);
        // Either outcome ends the wait, so the same helper serves the test where the server is
        // down.
        panel.waitFor("the cards", () -> main.pagerAdapter.getCount() > 0 || main.getUi().errorCard.getRoot().isShown());
        return main;
    }

    /** Each card's type and texts. */
    private static List<String> cards(MainActivity main) {
        List<String> cards = new ArrayList<>();
        for (SurveyCardModel card : main.pagerAdapter.cards()) {
            // Survey cards show label, duration and remaining time; every other card is cast to
            // InviteCard.
            cards.add(card.type + ": " + (card instanceof SurveyCard
                    ? ((SurveyCard) card).label + " | " + ((SurveyCard) card).duration + " | " + ((SurveyCard) card).remaining
                    : ((InviteCard) card).title + " | " + ((InviteCard) card).message));
        }
        return cards;
    }

    @Test
    public void oneCardPerLinkWithItsTypeAfterTheInviteCard() throws Exception {
        // Types 1, 2 and 3 with 10, 90 and 2880 minutes. The expected texts show 90 minutes as "1
        // uur" and 2880 as "2 dagen".
        panel.serve(0, memberWithLinks(1, 10, 2, 90, 3, 2880));
        panel.logInAnneke();
        MainActivity main = openMain();
        assertEquals(List.of(INVITE,
                "SURVEY: Vragenlijst: Link 600 | Duur: 10 min | Nog 3 dagen beschikbaar",
                "SCREENING: Korte screening | Duur: 1 uur | Nog 3 dagen beschikbaar",
                "SCREENING: Testvragenlijst | Duur: 2 dagen | Nog 3 dagen beschikbaar"), cards(main));
        List<String> shown = PanelTestSupport.texts(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("Vragenlijst: Link 600", "Korte screening", "Testvragenlijst")));
        // Index 1 is the first link card after the invite card; its url is the server's survey
        // path for link 600 with "sa=1".
        assertEquals(panel.server.baseUrl() + "survey/600?sa=1", main.pagerAdapter.cards().get(1).surveyUrl);
    }

    @Test
    public void aDeclinedInviteCardStaysAwayForFourMonths() throws Exception {
        panel.serve(0, memberWithLinks(1, 10));
        panel.logInAnneke();
        MainActivity main = openMain();
        PanelTestSupport.tap(main, "Nee, bedankt");
        assertEquals(List.of("SURVEY"), types(main));
        String declined = "nl.welmerix.nipobase.data.onboarding.researchTrackingDeclinedTimestamp";
        long now = LocalDateTime.now().toEpochSecond(ZoneOffset.UTC);
        // Stored as epoch seconds in UTC; the two-minute margin allows for the test's running
        // time.
        assertTrue(Math.abs(panel.preferences.getLong(declined, 0) - now) < 120);
        // A freshly opened screen still leaves the card out, so the decline is read from
        // preferences and is not held in the activity.
        assertEquals(List.of("SURVEY"), types(openMain()));

        // Four months and a day ago is past the four-month window, so the invite card returns.
        panel.preferences.edit().putLong(declined, LocalDateTime.now().minusMonths(4).minusDays(1).toEpochSecond(ZoneOffset.UTC)).commit();
        assertEquals(List.of("INVITE", "SURVEY"), types(openMain()));
    }

    private static List<String> types(MainActivity main) {
        List<String> types = new ArrayList<>();
        for (SurveyCardModel card : main.pagerAdapter.cards()) {
            types.add(card.type.name());
        }
        return types;
    }

    @Test
    public void noLinksGiveTheEmptyCard() throws Exception {
        panel.serve();
        panel.logIn(1002, "u-1002", "key-pieter-c91e");
        MainActivity main = openMain();
        // The invite card still comes first; the empty card stands where link cards would be.
        assertEquals(List.of("INVITE", "EMPTY"), types(main));
        assertTrue(PanelTestSupport.texts(main).contains(main.getString(R.string.survey_empty_message)));
    }

    @Test
    public void serverDownGivesTheErrorCardAndItsRetryLoadsTheCards() throws Exception {
        // The port is kept so the server started again later answers at the address the app
        // already uses.
        int port = panel.serve().port();
        panel.server.stop();
        panel.logInAnneke();
        MainActivity main = openMain();
        View errorCard = main.getUi().errorCard.getRoot();
        assertTrue(errorCard.isShown());
        assertEquals(0, main.pagerAdapter.getCount());

        panel.serve(port, memberWithLinks(1, 10));
        // Tapping the error card's title starts the retry.
        PanelTestSupport.tap(main, main.getString(R.string.survey_error_title));
        panel.waitFor("the cards", () -> types(main).equals(List.of("INVITE", "SURVEY")));
        assertTrue(main.getUi().viewPager.isShown());
    }

    @Test
    public void pointsTabLoadsTheRewardsPageWithTheMembersHeaders() throws Exception {
        PanelServer server = panel.serve();
        panel.logInAnneke();
        MainActivity main = openMain();
        main.getUi().rightButton.performClick();
        ShadowWebView web = shadowOf(main.getUi().webView);
        // The cache_buster value changes with each load, so only the prefix is compared; TrackerId
        // is the member's id.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(server.baseUrl() + "PointsWebview/Index?TrackerId=1001&cache_buster="));
        // The member's credentials travel as request headers, not in the url.
        assertEquals(Map.of("X-APIKEY", "key-anneke-7f3a", "X-USERID", "u-1001"), web.getLastAdditionalHttpHeaders());
        assertTrue(main.getUi().webView.isShown());
        assertFalse(main.getUi().viewPager.isShown());
    }
}
