/*
 * Page-selected callback for the onboarding pager. Given a page index, it highlights the matching
 * indicator and finds that page's OnboardingStep by position in the adapter's page map. It then
 * has the presenter's view set header, footer and header text for that step. NIPOINTS,
 * RESEARCH_EXPLANATION and RESEARCH_INVITE also log an analytics page view, and for the last two
 * the survey type picks the page name.
 */
package onboarding;

import java.util.Set;

import analytics.AnalyticsTracker;
import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;
import surveytype.SurveyType;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionStepHandler implements Function1 {
    public final OnboardingActivity activity;

    public PermissionStepHandler(OnboardingActivity onboardingActivity) {
        this.activity = onboardingActivity;
    }

    @Override
    public final Object invoke(Object integer) {
        // Unboxes the Integer argument; a null argument throws NullPointerException.
        int n = (Integer)integer;
        OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
        OnboardingActivity onboardingActivity = this.activity;
        Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
        // The indicator moves before the step lookup, so it still changes if the lookup below
        // throws.
        onboardingActivity.selectIndicator(n);
        Set<OnboardingStep> steps = onboardingActivity.pagerAdapter.pages.keySet();
        Intrinsics.checkNotNullExpressionValue(steps, "<get-keys>(...)");
        // Takes the key at position n in the key set's iteration order. An n past the last key
        // throws IndexOutOfBoundsException.
        Object object = CollectionsKt.elementAt(steps, n);
        Intrinsics.checkNotNullExpressionValue(object, "elementAt(...)");
        OnboardingStep onboardingStep = (OnboardingStep)object;
        OnboardingPresenterImpl presenter = (OnboardingPresenterImpl)onboardingActivity.getPresenter();
        int ordinal = onboardingStep.ordinal();
        OnboardingView onboardingView = presenter.view;
        // Ordinal 0 is WELCOME: header and footer are hidden and there is no footer label.
        if (ordinal != 0) {
            // Fetched for every non-welcome step. LOCATION and ACTIVITY (ordinals 5 and 6) match
            // none of the branches below, so they leave the layout and header unchanged.
            AnalyticsTracker tracker = (AnalyticsTracker)presenter.trackerHolder.value;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal == 4) {
                            // RESEARCH_INVITE is the only step that passes false as the header's
                            // first argument.
                            onboardingView.setPageLayout(true, true, R.string.onboarding_skip);
                            onboardingView.setHeaderText(false, R.string.onboarding_continue);
                            SurveyType surveyType = onboardingView.getSurveyType();
                            if (surveyType != null) {
                                // SurveyType ordinal 0 maps to the onboarding name, 1 to menu and
                                // 2 to reminder. Any higher ordinal throws
                                // NoWhenBranchMatchedException, and a null type logs nothing.
                                int typeOrdinal = surveyType.ordinal();
                                if (typeOrdinal != 0) {
                                    if (typeOrdinal != 1) {
                                        if (typeOrdinal != 2) {
                                            throw new NoWhenBranchMatchedException();
                                        }
                                        tracker.trackSurveyPage("reminder_survey_permission_page");
                                    } else {
                                        tracker.trackSurveyPage("menu_survey_permission_page");
                                    }
                                } else {
                                    tracker.trackSurveyPage("onboarding_survey_permission_page");
                                }
                            }
                        }
                    } else {
                        // RESEARCH_EXPLANATION uses the invite step's layout, but passes true to
                        // the header and logs information-page names.
                        onboardingView.setPageLayout(true, true, R.string.onboarding_skip);
                        onboardingView.setHeaderText(true, R.string.onboarding_continue);
                        SurveyType surveyType = onboardingView.getSurveyType();
                        if (surveyType != null) {
                            int typeOrdinal = surveyType.ordinal();
                            if (typeOrdinal != 0) {
                                if (typeOrdinal != 1) {
                                    if (typeOrdinal != 2) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    tracker.trackSurveyPage("reminder_survey_information_page");
                                } else {
                                    tracker.trackSurveyPage("menu_survey_information_page");
                                }
                            } else {
                                tracker.trackSurveyPage("onboarding_survey_information_page");
                            }
                        }
                    }
                } else {
                    onboardingView.setPageLayout(true, true, R.string.onboarding_skip);
                    // On PRIVACY the header's first argument follows whether location permission
                    // is already granted.
                    onboardingView.setHeaderText(onboardingView.isLocationPermissionGranted(), R.string.onboarding_continue);
                }
            } else {
                onboardingView.setPageLayout(true, true, R.string.onboarding_skip);
                onboardingView.setHeaderText(true, R.string.onboarding_continue);
                // NIPOINTS logs one fixed page name, whatever the survey type.
                tracker.track("onboarding_explanation_page");
            }
        } else {
            onboardingView.setPageLayout(false, false, null);
            onboardingView.setHeaderText(true, R.string.onboarding_continue);
        }
        // Returns Unit to satisfy Function1; the effects all go through the view and the tracker.
        return Unit.INSTANCE;
    }
}
