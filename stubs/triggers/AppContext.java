// Stand-in for an internal of Google's measurement library (not served) under a made-up name: the
// app's measurement options and identity.
package triggers;

import java.util.HashMap;
import java.util.Map;

public final class AppContext {
    public final Options options = new Options();
    public final AppInfo appInfo;

    public AppContext(String appId) {
        this.appInfo = new AppInfo(appId);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public static final class Options {
        public final Map<String, Boolean> overrides = new HashMap<>();

        /** The flag's value for the app id (null: any app), else its default. */
        public boolean isEnabled(String appId, FeatureFlags.Flag flag) {
            Boolean value = overrides.get(flag.name);
            return value != null ? value : flag.defaultValue;
        }
    }

    public static final class AppInfo {
        public final String appId;

        public AppInfo(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }
    }
}
