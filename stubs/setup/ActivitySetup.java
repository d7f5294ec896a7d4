// Stand-in for dagger.android.AndroidInjection under a made-up name: prepare injects the activity.
package setup;

import android.app.Activity;
import dagger.android.AndroidInjection;

public final class ActivitySetup {
    private ActivitySetup() {
    }

    public static void prepare(Activity activity) {
        AndroidInjection.inject(activity);
    }
}
