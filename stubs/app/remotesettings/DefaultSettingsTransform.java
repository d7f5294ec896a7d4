// Stand-in for Firebase Crashlytics' DefaultSettingsJsonTransform (not served) under a made-up
// name: the settings expire after the default hour.
package app.remotesettings;

import com.google.android.gms.internal.measurement.e0_2;

import org.json.JSONObject;

public final class DefaultSettingsTransform implements SettingsTransform {
    @Override
    public SettingsData build(e0_2 clock, JSONObject json) {
        return new SettingsData(json, clock.currentTimeMillis() + 3600_000L);
    }
}
