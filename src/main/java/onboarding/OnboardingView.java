/*
 * Contract through which the onboarding presenter drives the screen. It reads permission, consent,
 * survey type and current step, and sets header, footer, switch, progress and loading state.
 */
package onboarding;

import surveytype.SurveyType;

public interface OnboardingView {

  boolean isLocationPermissionGranted();

  void showWelcome();

  void showPermissionRationale();

  void openNextScreen();

  boolean isResearchAccepted();

  /**
   * footerLabel may be null, as on the welcome step, where header and footer are both hidden.
   */
  void setPageLayout(boolean headerVisibility, boolean footerVisibility, Integer footerLabel);

  void showLocationRationale();

  void setSwitchChecked(boolean on);

  void setAcceptEnabled(boolean enabled);

  void setProgressVisible(boolean visible);

  void setHeaderText(boolean isPermissionImage, Integer textId);

  SurveyType getSurveyType();

  void setLoading(boolean show);

  OnboardingStep getCurrentStep();

}
