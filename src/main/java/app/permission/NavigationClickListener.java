package app.permission;

import android.view.View;

import nl.welmerix.nipobase.presentation.main.MainActivity;

/**
 * The main screen's location warning button: asks for fine location. The rationale state from just
 * before the request is kept, so the result handler can tell a lasting denial and open the app
 * settings. Kind 1 is the only kind in use, with a MainActivity as target.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final MainActivity target;
    public final int kind;

    public NavigationClickListener(MainActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.target;
        activity.permissionRequested = activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
        activity.permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
    }
}
