/*
 * Kotlin no-argument callback for the onboarding privacy policy link. It tells the presenter the
 * link was clicked, then records a privacy_and_cookie_policy analytics event and returns Unit.
 */
package onboarding;

import analytics.AnalyticsTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

public final class OnboardingPrivacyPolicyAction implements Function0 {
    public final OnboardingActivity activity;

    public OnboardingPrivacyPolicyAction(OnboardingActivity onboardingActivity) {
        this.activity = onboardingActivity;
    }

    @Override
    public final Object invoke() {
        OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
        OnboardingActivity onboardingActivity = this.activity;
        Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
        ((OnboardingPresenterImpl)onboardingActivity.getPresenter()).onPrivacyPolicyClicked();
        AnalyticsTracker analyticsTracker = onboardingActivity.tracker;
        // A tracker that was never set throws UninitializedPropertyAccessException, but only after
        // the presenter has already handled the click.
        if (analyticsTracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
            throw null;
        }
        analyticsTracker.track("privacy_and_cookie_policy");
        // Returns Unit because Function0.invoke must return an Object.
        return Unit.INSTANCE;
    }
}
