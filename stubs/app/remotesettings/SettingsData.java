// Stand-in for Firebase Crashlytics' Settings (not served) under a made-up name: the settings JSON
// and when it expires.
package app.remotesettings;

import org.json.JSONObject;

public final class SettingsData {
    public final JSONObject json;
    public final long expiresAtMillis;

    public SettingsData(JSONObject json, long expiresAtMillis) {
        this.json = json;
        this.expiresAtMillis = expiresAtMillis;
    }
}
