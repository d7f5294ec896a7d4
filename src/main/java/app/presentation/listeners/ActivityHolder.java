/*
 * Holds a single Activity reference; the constructor rejects null through a Kotlin parameter
 * check.
 */
package app.presentation.listeners;

import android.app.Activity;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }
}
