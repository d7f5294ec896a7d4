package app.survey;

import checks.ParamChecks;

import android.app.Activity;

/**
 * Holds an activity; a null activity is rejected at construction.
 */
public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        ParamChecks.checkNotNullParameter("activity", activity);
        this.activity = activity;
    }
}
