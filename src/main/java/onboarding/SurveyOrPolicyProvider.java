/*
 * One Function0 class serves two unrelated activities. The index fixes both which cast is applied
 * to owner and what invoke returns.
 */
package onboarding;

import analytics.AnalyticsTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;
import nl.welmerix.nipobase.presentation.survey.SurveyActivity;
import webview.ExternalLinksWebViewClient;

/**
 * Index 0 handles a privacy policy tap on onboarding and returns Unit.INSTANCE. Any other index builds
 * the survey screen's ExternalLinksWebViewClient. owner must be the matching activity type.
 */
public final class SurveyOrPolicyProvider implements Function0 {
    public final int index;
    /**
     * Typed as AppCompatActivity so both OnboardingActivity and SurveyActivity fit. If it does not
     * match the index, invoke throws ClassCastException at its cast.
     */
    public final androidx.appcompat.app.AppCompatActivity owner;

    public SurveyOrPolicyProvider(androidx.appcompat.app.AppCompatActivity fragmentActivity, int n) {
        this.index = n;
        this.owner = fragmentActivity;
    }

    @Override
    public final Object invoke() {
        androidx.appcompat.app.AppCompatActivity fragmentActivity = this.owner;
        switch (this.index) {
            case 0: {
                OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
                OnboardingActivity onboardingActivity = (OnboardingActivity)fragmentActivity;
                Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
                ((OnboardingPresenterImpl)onboardingActivity.getPresenter()).onPrivacyPolicyClicked();
                AnalyticsTracker analyticsTracker = onboardingActivity.tracker;
                // With no tracker set, this ends in a throw, after the presenter call
                // above has already run.
                if (analyticsTracker == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
                    throw null;
                }
                analyticsTracker.track("privacy_and_cookie_policy");
                return Unit.INSTANCE;
            }
            default: {
                SurveyActivity.Companion companion = SurveyActivity.Companion;
                // Each call builds a new ExternalLinksWebViewClient around the survey activity's
                // tracker.
                SurveyActivity surveyActivity = (SurveyActivity)fragmentActivity;
                Intrinsics.checkNotNullParameter(surveyActivity, "this$0");
                AnalyticsTracker analyticsTracker = surveyActivity.analyticsTracker;
                // An unset tracker throws here too, but in this branch nothing has run before it.
                if (analyticsTracker == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
                    throw null;
                }
                return new ExternalLinksWebViewClient(analyticsTracker);
            }
        }
    }
}
