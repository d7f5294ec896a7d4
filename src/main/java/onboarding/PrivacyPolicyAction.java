/*
 * Function0 run when the privacy policy link on the onboarding screen is tapped. It reports the
 * click to the presenter first and then logs a privacy_and_cookie_policy event, returning Unit.
 */
package onboarding;

import analytics.AnalyticsTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

public final class PrivacyPolicyAction implements Function0 {
    public final OnboardingActivity activity;

    public PrivacyPolicyAction(OnboardingActivity onboardingActivity) {
        this.activity = onboardingActivity;
    }

    @Override
    public final Object invoke() {
        OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
        OnboardingActivity onboardingActivity = this.activity;
        Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
        ((OnboardingPresenterImpl)onboardingActivity.getPresenter()).onPrivacyPolicyClicked();
        AnalyticsTracker analyticsTracker = onboardingActivity.tracker;
        // If the tracker was never set, this throws after the presenter call has already run, so
        // the click is reported but not logged.
        if (analyticsTracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
            throw null;
        }
        analyticsTracker.track("privacy_and_cookie_policy");
        // Unit fills Function0's Object return; callers get no other result.
        return Unit.INSTANCE;
    }
}
