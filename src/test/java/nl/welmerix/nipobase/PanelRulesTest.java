/*
 * Checks single rules directly on the classes behind the panel's screens: duration labels, which
 * web links end a survey, how HTTP failures map to app errors, defaults for an incomplete FAQ
 * file, and how inline text markers are matched. Each test builds its object without any screen
 * and probes the boundary of one rule.
 */
package nl.welmerix.nipobase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.parsing.TokenParser;
import app.sensors.SensorHub;
import app.session.SessionRepository;
import app.tokens.BacktickParser;
import app.tokens.DoubleTildeParser;
import app.tokens.DoubledMarkerParser;
import com.google.gson.Gson;
import errors.NotLoggedInException;
import errors.ServerException;
import faqdata.FaqContent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.HttpException;
import retrofit2.Response;
import webview.ExternalLinksWebViewClient;

/** The rules the panel's screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class PanelRulesTest {
    /**
     * One minute in milliseconds, the unit formatDuration takes.
     */
    private static final long MINUTE = 60_000L;

    @Test
    public void cardDurationsCountWholeDaysElseHoursElseMinutes() {
        SensorHub cards = new SensorHub(RuntimeEnvironment.getApplication());
        // Each pair sits one millisecond either side of a unit change; 48 hours minus 1 ms still
        // reads "1 dag", so durations round down to whole units.
        assertEquals("59 min", cards.formatDuration(60 * MINUTE - 1));
        assertEquals("1 uur", cards.formatDuration(60 * MINUTE));
        assertEquals("23 uur", cards.formatDuration(24 * 60 * MINUTE - 1));
        assertEquals("1 dag", cards.formatDuration(24 * 60 * MINUTE));
        assertEquals("1 dag", cards.formatDuration(48 * 60 * MINUTE - 1));
        assertEquals("2 dagen", cards.formatDuration(48 * 60 * MINUTE));
    }

    @Test
    public void onlyAClaimLinkWithANumericMultiplierEndsTheSurvey() {
        ExternalLinksWebViewClient client = new ExternalLinksWebViewClient(null);
        List<Object> ended = new ArrayList<>();
        // Records every call, so the final assert also proves that the rejected links never
        // reached the listener.
        client.linkListener = (multiplier, url) -> ended.add(multiplier + " " + url);
        assertTrue(client.handleUrl("http://127.0.0.1/claim?surveyId=501&multiplier=3"));
        // Rejected in turn: a path other than claim, no multiplier, a non-numeric multiplier, and
        // claim appearing only in the query.
        assertFalse(client.handleUrl("http://127.0.0.1/claims?surveyId=501&multiplier=3"));
        assertFalse(client.handleUrl("http://127.0.0.1/claim?surveyId=501"));
        assertFalse(client.handleUrl("http://127.0.0.1/claim?surveyId=501&multiplier=x3"));
        assertFalse(client.handleUrl("http://127.0.0.1/survey/501?next=/claim&multiplier=3"));
        assertEquals(List.of("3 http://127.0.0.1/claim?surveyId=501&multiplier=3"), ended);
    }

    private static Throwable mapStatus(int status) {
        // Wraps a Retrofit error response with the status and an empty body.
        return SessionRepository.mapError(new HttpException(Response.error(status, ResponseBody.create(null, ""))));
    }

    @Test
    public void refusedCredentialsAndServerErrorsAreToldApart() {
        assertTrue(mapStatus(401) instanceof NotLoggedInException);
        assertTrue(mapStatus(500) instanceof ServerException);
        assertTrue(mapStatus(503) instanceof ServerException);
        // Statuses with no mapping pass through as the HttpException.
        assertTrue(mapStatus(404) instanceof HttpException);
        IOException offline = new IOException("offline");
        // A non-HTTP failure comes back as the same instance.
        assertSame(offline, SessionRepository.mapError(offline));
    }

    @Test
    public void faqFileWithMissingPartsReadsAsEmpty() {
        // The first group lacks questions, the second lacks a title, and its question lacks an
        // answer.
        FaqContent faq = new Gson().fromJson("{\"groups\":[{\"title\":\"Punten\"},{\"questions\":[{\"question\":\"Waar?\"}]}]}", FaqContent.class);
        assertEquals("Punten", faq.getGroups().get(0).getTitle());
        assertTrue(faq.getGroups().get(0).getQuestions().isEmpty());
        assertEquals("", faq.getGroups().get(1).getTitle());
        assertEquals("", faq.getGroups().get(1).getQuestions().get(0).getAnswer());
    }

    private static String token(TokenParser parser, String text) {
        // Only the first match of the parser's pattern is parsed; "none" means the pattern found
        // nothing.
        Matcher match = parser.getPattern().matcher(text);
        return match.find() ? match.group() + " -> " + parser.parse(match.group()).content : "none";
    }

    @Test
    public void inlineMarkersTakeTheShortestPairAndNeedText() {
        // The first closing marker ends the token, so only "a" is taken, not the span up to the
        // last pair.
        assertEquals("**a** -> a", token(new DoubledMarkerParser("*"), "x **a** en **b**"));
        assertEquals("__a__ -> a", token(new DoubledMarkerParser("_"), "__a__ en __b__"));
        // Single asterisks never satisfy the doubled-marker pattern.
        assertEquals("none", token(new DoubledMarkerParser("*"), "*a* en a*b"));
        assertEquals("`a` -> a", token(new BacktickParser(), "`a` en `b`"));
        assertEquals("~~a~~ -> a", token(new DoubleTildeParser(), "~~a~~ en ~~b~~"));
        // A pair of markers with nothing between them does not match.
        assertEquals("none", token(new DoubleTildeParser(), "~~~~"));
    }
}
