/*
 * Answers whether activity recognition may be used by checking the runtime permission against the
 * held context.
 */
package onboarding;

import android.content.Context;
import android.os.Build;
import androidx.core.content.ContextCompat;

/** Activity recognition needs a runtime permission from Android 10 (API 29) on. */
public final class ActivityRecognitionChecker {
    public final Context context;

    public ActivityRecognitionChecker(Context context) {
        this.context = context;
    }

    public final boolean isGranted() {
        // Below API 29 the check short-circuits to true without a lookup; 0 is
        // PackageManager.PERMISSION_GRANTED.
        return Build.VERSION.SDK_INT < 29
                || ContextCompat.checkSelfPermission(context, "android.permission.ACTIVITY_RECOGNITION") == 0;
    }
}
