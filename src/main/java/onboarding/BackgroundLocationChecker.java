package onboarding;

import android.content.Context;
import android.os.Build;
import androidx.core.content.ContextCompat;

/**
 * The research measures in the background: from Android 10 (API 29) on that takes the background
 * location permission, before it the fine one.
 */
public final class BackgroundLocationChecker {
    public final Context context;

    public BackgroundLocationChecker(Context context) {
        this.context = context;
    }

    public final boolean isAllowed() {
        String permission = Build.VERSION.SDK_INT < 29
                ? "android.permission.ACCESS_FINE_LOCATION"
                : "android.permission.ACCESS_BACKGROUND_LOCATION";
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }
}
