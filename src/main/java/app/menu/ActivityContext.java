/*
 * Pairs an Activity with a resource wrapper so presenters and listeners can start activities and
 * read strings; only the activity is null-checked.
 */
package app.menu;

import android.app.Activity;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityContext {
    public final Activity activity;
    public final resources.ResourceWrapper resources;

    public ActivityContext(Activity activity, resources.ResourceWrapper resourceWrapper) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.resources = resourceWrapper;
    }
}
