package splash;

import android.app.Activity;

/** The splash screen as its presenter sees it: the activity that routes on. */
public final class SplashView {
    public final Activity activity;

    public SplashView(Activity activity) {
        this.activity = activity;
    }
}
