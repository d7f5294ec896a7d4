package app.menu;

import D4.k_2;

import android.app.Activity;

/**
 * Pairs an activity with its resource wrapper; only the activity is checked for null.
 */
public final class ActivityContext {
    public final Activity activity;
    public final resources.ResourceWrapper resources;

    public ActivityContext(Activity activity, resources.ResourceWrapper resourceWrapper) {
        k_2.f("activity", activity);
        this.activity = activity;
        this.resources = resourceWrapper;
    }
}
