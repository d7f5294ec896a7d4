/*
 * Click handler for the accept choice on the research-invite page. It checks the second check mark
 * button, sets researchInviteChecked to true and reports the acceptance to the presenter. The
 * decline listeners mirror it, using the first button and false.
 */
package onboarding;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.databinding.ViewOnboardingResearchInviteBinding;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

public final class InviteAcceptClickListener implements View.OnClickListener {
    public final OnboardingActivity activity;
    public final ViewOnboardingResearchInviteBinding binding;

    public InviteAcceptClickListener(OnboardingActivity onboardingActivity, ViewOnboardingResearchInviteBinding viewOnboardingResearchInviteBinding) {
        this.activity = onboardingActivity;
        this.binding = viewOnboardingResearchInviteBinding;
    }

    @Override
    public final void onClick(View view) {
        OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
        OnboardingActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ViewOnboardingResearchInviteBinding viewOnboardingResearchInviteBinding = this.binding;
        // A null clicked view throws here, before the check mark or the flag changes.
        Intrinsics.checkNotNull(view);
        OnboardingActivity.resetCheckMark(view);
        viewOnboardingResearchInviteBinding.secondCheckMarkButton.check();
        // The flag is set after the check mark update and before the presenter call, so it is
        // already true when onResearchAccepted runs.
        activity.researchInviteChecked = true;
        ((OnboardingPresenterImpl)activity.getPresenter()).onResearchAccepted();
    }
}
