// Stand-in for Firebase Crashlytics' AnalyticsDeferredProxy (not served) under a made-up name:
// listeners registered before analytics is available are kept for it.
package crash;

import java.util.ArrayList;
import java.util.List;

import breadcrumbs.BreadcrumbListener;
import breadcrumbs.BreadcrumbProvider;
import breadcrumbs.DisabledBreadcrumbProvider;

public final class DeferredAnalyticsProxy {
    public BreadcrumbProvider provider = new DisabledBreadcrumbProvider();
    public final List<BreadcrumbListener> pendingListeners = new ArrayList<>();
}
