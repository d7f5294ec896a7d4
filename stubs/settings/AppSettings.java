// Stand-in for Firebase Crashlytics' Settings (not served) under a made-up name: the settings the
// crash-time report is sent with.
package settings;

public final class AppSettings {
    public final long expiresAtMillis;

    public AppSettings(long expiresAtMillis) {
        this.expiresAtMillis = expiresAtMillis;
    }
}
