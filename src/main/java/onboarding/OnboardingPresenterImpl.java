package onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;

import analytics.AnalyticsTracker;
import consent.TrackingConsentChecker;
import nl.welmerix.nipobase.presentation.disclaimer.DisclaimerActivity;
import nl.welmerix.nipobase.presentation.thankyou.ThankYouActivity;
import platform.ContextProvider;
import storage.OnboardingStore;
import surveytype.SurveyType;
import thankyou.ThankYouPage;

/**
 * The onboarding flow: which pages show, what continue does on each step and where the flow ends.
 * The step handlers in this package read the public fields.
 */
public final class OnboardingPresenterImpl implements OnboardingPresenter {
    public final OnboardingView view;
    public final ActivityRecognitionChecker activityChecker;
    public final BackgroundLocationChecker locationChecker;
    public final ValueHolder contextHolder;
    public final OnboardingStore consentStore;
    public final TrackingConsentChecker trackingFeature;
    public final TrackingConsentChecker trackingConsent;
    public final LocationPermissionLauncher launcher;
    public boolean rootOnboarding;
    public final ActivityTracking activityTracking;
    public final ValueHolder trackerHolder;

    public OnboardingPresenterImpl(OnboardingView view, Activity activity, Context context, OnboardingStore store, AnalyticsTracker tracker) {
        ContextProvider contextProvider = new ContextProvider(context);
        this.view = view;
        this.activityChecker = new ActivityRecognitionChecker(context);
        this.locationChecker = new BackgroundLocationChecker(context);
        this.contextHolder = new ValueHolder(contextProvider);
        this.consentStore = store;
        // Measurement steps follow once the research is accepted.
        this.trackingConsent = new TrackingConsentChecker(store, contextProvider);
        this.trackingFeature = trackingConsent;
        this.launcher = new LocationPermissionLauncher(activity);
        this.activityTracking = new ActivityTracking(context);
        this.trackerHolder = new ValueHolder(tracker);
    }

    /**
     * The first start shows every step. From the menu or the tile only the research pages show,
     * with the stored choice checked, plus the permission steps still missing.
     */
    @Override
    public void onStart() {
        SurveyType surveyType = view.getSurveyType();
        rootOnboarding = surveyType == null || surveyType == SurveyType.ONBOARDING;
        if (rootOnboarding) {
            view.showWelcome();
            return;
        }
        boolean accepted = trackingConsent.isEnabled();
        boolean askActivity = !activityChecker.isGranted();
        if (isFineLocationGranted() && locationChecker.isAllowed()) {
            if (accepted) {
                view.setAcceptEnabled(askActivity);
            } else {
                view.setLoading(askActivity);
            }
        } else if (accepted) {
            view.setSwitchChecked(askActivity);
        } else {
            view.setProgressVisible(askActivity);
        }
    }

    /**
     * Steps before the invite only advance. The invite stores the choice, then goes on to the
     * permission steps when they are needed, else ends on the thank-you page. The permission steps
     * ask for their permission, or go on as if it was granted when it already is.
     */
    @Override
    public void onButtonClicked() {
        switch (view.getCurrentStep()) {
            case RESEARCH_INVITE:
                consentStore.setResearchAccepted(view.isResearchAccepted());
                if (trackingFeature.isEnabled() && (!locationChecker.isAllowed() || !activityChecker.isGranted())) {
                    view.openNextScreen();
                } else {
                    openThankYouPage();
                }
                markOnboardingDone();
                return;
            case LOCATION:
                if (!isFineLocationGranted() || !locationChecker.isAllowed()) {
                    view.showLocationRationale();
                } else {
                    onLocationPermissionResult(true);
                }
                return;
            case ACTIVITY:
                if (!activityChecker.isGranted()) {
                    view.showPermissionRationale();
                } else {
                    onActivityPermissionResult(true);
                }
                return;
            default:
                view.openNextScreen();
        }
    }

    /** The policy opens in the terms page. */
    @Override
    public void onPrivacyPolicyClicked() {
        Activity activity = launcher.activity;
        activity.startActivity(new Intent(activity, DisclaimerActivity.class));
    }

    /**
     * With activity recognition settled, measuring starts and the location screen takes over;
     * otherwise the activity step follows.
     */
    @Override
    public void onLocationPermissionResult(boolean granted) {
        if (activityChecker.isGranted()) {
            activityTracking.start();
            if (granted) {
                markOnboardingDone();
            }
            launcher.launch(rootOnboarding);
        } else {
            view.openNextScreen();
        }
    }

    /** The last step: measuring starts whatever the answer, then the location screen takes over. */
    @Override
    public void onActivityPermissionResult(boolean granted) {
        activityTracking.start();
        markOnboardingDone();
        launcher.launch(rootOnboarding);
    }

    /** Accepting clears an earlier decline. */
    public void onResearchAccepted() {
        consentStore.preferences.edit().remove(OnboardingStore.RESEARCH_DECLINED_TIMESTAMP).apply();
    }

    /** Declining stops the research and keeps when (epoch seconds), for the next invite. */
    public void onResearchDeclined() {
        consentStore.setResearchAccepted(false);
        consentStore.preferences.edit()
                .putLong(OnboardingStore.RESEARCH_DECLINED_TIMESTAMP, System.currentTimeMillis() / 1000L)
                .apply();
    }

    public void markOnboardingDone() {
        consentStore.preferences.edit().putBoolean(OnboardingStore.ONBOARDING_COMPLETED, true).apply();
    }

    /** The thank-you page replaces this screen. */
    private void openThankYouPage() {
        boolean accepted = trackingConsent.isAccepted();
        SurveyType surveyType = view.getSurveyType();
        ThankYouPage page;
        if (surveyType == SurveyType.MENU) {
            page = accepted ? ThankYouPage.ACCEPTED_FROM_MENU : ThankYouPage.DECLINED_FROM_MENU;
        } else if (surveyType == SurveyType.TILE) {
            page = accepted ? ThankYouPage.ACCEPTED_FROM_TILE : ThankYouPage.DECLINED_FROM_TILE;
        } else {
            page = accepted ? ThankYouPage.ACCEPTED_FROM_ONBOARDING : ThankYouPage.DECLINED_FROM_ONBOARDING;
        }
        Activity activity = launcher.activity;
        activity.startActivity(ThankYouActivity.createIntent(activity, page));
        activity.finish();
    }

    private boolean isFineLocationGranted() {
        return ContextCompat.checkSelfPermission(((ContextProvider) contextHolder.value).context, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    /** Maps each SurveyType ordinal to the thank-you branch the invite step takes. */
    public static final class SurveyTypeMapping {
        public static final int[] $SwitchMap$surveytype$SurveyType = new int[SurveyType.values().length];

        static {
            $SwitchMap$surveytype$SurveyType[SurveyType.MENU.ordinal()] = 1;
            $SwitchMap$surveytype$SurveyType[SurveyType.ONBOARDING.ordinal()] = 2;
            $SwitchMap$surveytype$SurveyType[SurveyType.TILE.ordinal()] = 3;
        }
    }
}
