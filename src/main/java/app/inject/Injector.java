package app.inject;

import analytics.AnalyticsTracker;

/** The object graph as the thank-you screen's injector sees it. */
public interface Injector {
    /** The tracker that reports the thank-you page's actions. */
    static AnalyticsTracker createUserSource(Injector injector) {
        return ApplicationComponent.analyticsTracker((ApplicationComponent) injector);
    }
}
