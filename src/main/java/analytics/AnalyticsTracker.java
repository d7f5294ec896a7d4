package analytics;

import android.content.Context;
import android.os.Bundle;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports what the member sees and does: screens, events, and the survey information pages of the
 * research invite.
 */
public class AnalyticsTracker {
    public final FirebaseAnalytics analytics;

    public AnalyticsTracker(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    public void trackScreen(String screen) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    public void track(String event) {
        analytics.logEvent(event, null);
    }

    public void trackEvent(String event) {
        track(event);
    }

    public void trackSurveyPage(String page) {
        trackScreen(page);
    }
}
