// Stand-in for a Firebase Crashlytics internal (not served): of(settings) is the task that yields
// the settings at hand.
package reporting;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SettingsTask {
    private SettingsTask() {
    }

    public static Task<CrashReportController.Settings> of(CrashReportController.Settings settings) {
        return Tasks.forResult(settings);
    }
}
