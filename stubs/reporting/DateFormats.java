// Stand-in for a Firebase Crashlytics internal (not served) under a made-up name: holds the
// settings controller whose submit runs the report upload on an executor.
package reporting;

import async.ValueContext;

import java.util.concurrent.ExecutorService;

public final class DateFormats {
    public final Settings settings;

    public DateFormats(Settings settings) {
        this.settings = settings;
    }

    public static final class Settings {
        public final Uploader wardrobe;

        public Settings(Uploader wardrobe) {
            this.wardrobe = wardrobe;
        }
    }

    public interface Uploader {
        ValueContext submit(ExecutorService executor, Object settings);
    }
}
