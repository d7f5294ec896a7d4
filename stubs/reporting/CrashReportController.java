// Stand-in for a Firebase Crashlytics internal (not served): holds the settings controller whose
// uploader runs the report upload on an executor.
package reporting;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutorService;

public final class CrashReportController {
    public final Settings settings;

    public CrashReportController(Settings settings) {
        this.settings = settings;
    }

    public static final class Settings {
        public final Uploader uploader;

        public Settings(Uploader uploader) {
            this.uploader = uploader;
        }
    }

    public interface Uploader {
        Task<?> submit(ExecutorService executor, Object settings);
    }
}
