/*
 * Abstract view of the dependency graph: subclasses supply the session repository and context,
 * while the static helpers build a new tracker or client factory on every call.
 */
package inject;

import android.content.Context;
import android.content.SharedPreferences;
import analytics.AnalyticsTracker;
import api.ApiConfig;
import app.session.SessionRepository;
import client.ClientFactory;
import javax.inject.Provider;

/** The object graph as the main and account screens' injector sees it. */
public abstract class AppComponent {
    public final ApiConfig apiConfig = new ApiConfig();
    /**
     * clientFactory dereferences this provider, so it must be assigned before that call.
     */
    public Provider<SharedPreferences> preferencesProvider;

    public abstract SessionRepository sessionRepository();

    public abstract Context context();

    public static AnalyticsTracker analyticsTracker(AppComponent component) {
        return new AnalyticsTracker(component.context());
    }

    public static ClientFactory clientFactory(AppComponent component) {
        return new ClientFactory(component.preferencesProvider.get());
    }
}
