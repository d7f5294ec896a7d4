// Stand-in for a Firebase Crashlytics internal (not served) under a made-up name: of(settings) is
// the task that yields the settings at hand.
package reporting;

import async.ValueContext;

public final class SourceFactory {
    private SourceFactory() {
    }

    public static ValueContext of(DateFormats.Settings settings) {
        return new ValueContext(com.google.android.gms.tasks.Tasks.forResult(settings));
    }
}
