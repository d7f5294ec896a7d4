package onboarding;

/** What the onboarding screen asks of its presenter. */
public interface OnboardingPresenter {

    void onStart();

    void onButtonClicked();

    void onPrivacyPolicyClicked();

    void onLocationPermissionResult(boolean granted);

    void onActivityPermissionResult(boolean granted);
}
