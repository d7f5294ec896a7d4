// Stand-in for dagger.android.AndroidInjection under a made-up name (enableEdgeToEdge injects the
// activity before super.onCreate), also holding RxJava's ObjectHelper.requireNonNull.
package app.util;

import android.app.Activity;

public final class ActivityUtils extends injection.Injection {
    private ActivityUtils() {
    }

    public static void enableEdgeToEdge(Activity activity) {
        inject(activity);
    }
}
