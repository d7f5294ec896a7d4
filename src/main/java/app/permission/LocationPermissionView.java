package app.permission;

import thankyou.ThankYouPage;

/** What the location permission screen offers its presenter. */
public interface LocationPermissionView {

    /** Wires the allow and later buttons. */
    void showPermissionRequest();

    void requestPermissions(String... permissions);

    boolean shouldShowRationale(String permission);

    /** Opens this app's page in the system settings, where a refused permission can be given. */
    void openAppSettings();

    /** Leaves the screen, through the thank-you page when one is given. */
    void showNextScreen(ThankYouPage page);
}
