package app.permissions;

import android.app.Activity;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.survey.ActivityHolder;

/**
 * Holds one of the main screen's sources: the activity (for the location permission check), the
 * onboarding store or the session repository.
 */
public final class Provider {
    public final Object repository;

    public Provider(Object repository) {
        this.repository = repository;
    }

    /**
     * True when the research can record locations: fine or coarse location, and from Android 10 on
     * also background location.
     */
    public final boolean isGranted() {
        Activity activity = ((ActivityHolder) repository).activity;
        boolean foreground = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0
                || ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0;
        boolean background = Build.VERSION.SDK_INT < 29
                || ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_BACKGROUND_LOCATION") == 0;
        return foreground && background;
    }
}
