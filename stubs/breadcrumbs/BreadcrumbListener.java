// Stand-in for Firebase Crashlytics' BreadcrumbHandler (not served) under a made-up name.
package breadcrumbs;

public interface BreadcrumbListener {
    void handleBreadcrumb(String breadcrumb);
}
