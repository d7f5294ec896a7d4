// Stand-in for Firebase Crashlytics' SettingsV3JsonTransform (not served) under a made-up name:
// the settings expire after their cache_duration (seconds, default an hour).
package app.remotesettings;

import com.google.android.gms.internal.measurement.e0_2;

import org.json.JSONObject;

public final class V3SettingsTransform implements SettingsTransform {
    @Override
    public SettingsData build(e0_2 clock, JSONObject json) {
        return new SettingsData(json, clock.currentTimeMillis() + json.optInt("cache_duration", 3600) * 1000L);
    }
}
