// Stand-in for Firebase Crashlytics' DisabledBreadcrumbSource (not served) under a made-up name:
// registering does nothing while breadcrumbs are off.
package breadcrumbs;

public final class DisabledBreadcrumbProvider implements BreadcrumbProvider {
    @Override
    public void register(BreadcrumbListener listener) {
        // Breadcrumbs are off: nothing is recorded for the listener.
    }
}
