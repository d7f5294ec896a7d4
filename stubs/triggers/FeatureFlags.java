// Stand-in for an internal of Google's measurement library (not served) under a made-up name: the
// feature flags, each with its default.
package triggers;

public final class FeatureFlags {
    public static final Flag REGISTER_TRIGGER_ASYNC = new Flag("measurement.register_trigger_async", false);

    private FeatureFlags() {
    }

    public static final class Flag {
        public final String name;
        public final boolean defaultValue;

        public Flag(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }
}
