// Stand-in for Firebase Crashlytics' SettingsJsonTransform (not served) under a made-up name.
package app.remotesettings;

import com.google.android.gms.internal.measurement.e0_2;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsTransform {
    SettingsData build(e0_2 clock, JSONObject json) throws JSONException;
}
