package app.presentation.listeners;

import android.app.Activity;

import runtime.Checks;

/**
 * Holds a non-null activity. The constructor rejects null.
 */
public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        Checks.checkParameterNotNull("activity", activity);
        this.activity = activity;
    }
}
