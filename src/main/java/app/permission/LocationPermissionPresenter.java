package app.permission;

import android.content.Context;
import android.os.Build;
import androidx.core.content.ContextCompat;

import java.util.Map;

import consent.TrackingConsentChecker;
import platform.ContextProvider;
import storage.OnboardingStore;
import thankyou.ThankYouPage;

/**
 * Asks for location all the time: first the foreground permission, then, from Android 10 (API 29)
 * on, the background one. A refusal the system no longer asks about opens the app settings.
 */
public final class LocationPermissionPresenter {
    public static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    public static final String COARSE = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String BACKGROUND = "android.permission.ACCESS_BACKGROUND_LOCATION";

    public final LocationPermissionView view;
    public final Context context;
    public final TrackingConsentChecker trackingConsent;
    public boolean rootOnboarding;

    public LocationPermissionPresenter(LocationPermissionView view, Context context, OnboardingStore store) {
        this.view = view;
        this.context = context;
        this.trackingConsent = new TrackingConsentChecker(store, new ContextProvider(context));
    }

    /** Once location is allowed all the time the flow goes on; until then the buttons ask for it. */
    public final void bindPermissionState(boolean rootOnboarding) {
        this.rootOnboarding = rootOnboarding;
        if (isGranted(FINE) && (Build.VERSION.SDK_INT < 29 || isGranted(BACKGROUND))) {
            goOn();
        } else {
            view.showPermissionRequest();
        }
    }

    public final void onAllowClicked() {
        if (!isGranted(FINE)) {
            view.requestPermissions(FINE, COARSE);
        } else {
            view.requestPermissions(BACKGROUND);
        }
    }

    public final void onLaterClicked() {
        goOn();
    }

    public final void onPermissionResult(Map<String, Boolean> results) {
        for (Map.Entry<String, Boolean> result : results.entrySet()) {
            if (!COARSE.equals(result.getKey()) && !Boolean.TRUE.equals(result.getValue())
                    && !view.shouldShowRationale(result.getKey())) {
                view.openAppSettings();
                return;
            }
        }
        bindPermissionState(rootOnboarding);
    }

    /** After the first onboarding the flow ends on its thank-you page, otherwise the screen closes. */
    private void goOn() {
        if (rootOnboarding) {
            view.showNextScreen(trackingConsent.isAccepted()
                    ? ThankYouPage.ACCEPTED_FROM_ONBOARDING : ThankYouPage.DECLINED_FROM_ONBOARDING);
        } else {
            view.showNextScreen(null);
        }
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }
}
