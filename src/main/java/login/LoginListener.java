/*
 * Replaces the login screen with the main screen once a login has succeeded.
 */
package login;

import android.app.Activity;
import android.content.Intent;

import nl.welmerix.nipobase.presentation.main.MainActivity;

/** After a login the survey list replaces the login screen. */
public final class LoginListener {
    public final Activity activity;
    public final int kind;

    public LoginListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void onLoggedIn() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing after starting MainActivity takes the login screen off the back stack, so Back
        // does not return to it.
        activity.finish();
    }
}
