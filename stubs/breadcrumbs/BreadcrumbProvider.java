// Stand-in for Firebase Crashlytics' BreadcrumbSource (not served) under a made-up name.
package breadcrumbs;

public interface BreadcrumbProvider {
    void register(BreadcrumbListener listener);
}
