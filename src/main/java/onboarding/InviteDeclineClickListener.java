/*
 * Click handler for the decline choice on the research-invite page. It clears
 * researchInviteChecked, moves the check mark to the first button and reports the decline to the
 * presenter, without the confirmation dialog that ExitDialogClickListener shows.
 */
package onboarding;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.databinding.ViewOnboardingResearchInviteBinding;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

public final class InviteDeclineClickListener implements View.OnClickListener {
    public final OnboardingActivity activity;
    public final ViewOnboardingResearchInviteBinding binding;

    public InviteDeclineClickListener(OnboardingActivity onboardingActivity, ViewOnboardingResearchInviteBinding viewOnboardingResearchInviteBinding) {
        this.activity = onboardingActivity;
        this.binding = viewOnboardingResearchInviteBinding;
    }

    @Override
    public final void onClick(View view) {
        OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
        OnboardingActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ViewOnboardingResearchInviteBinding viewOnboardingResearchInviteBinding = this.binding;
        // Cleared before the null check on view, so the flag is false even if that check throws.
        activity.researchInviteChecked = false;
        Intrinsics.checkNotNull(view);
        OnboardingActivity.resetCheckMark(view);
        // Across these listeners the first check mark button stands for decline and the second for
        // accept.
        viewOnboardingResearchInviteBinding.firstCheckMarkButton.check();
        ((OnboardingPresenterImpl)activity.getPresenter()).onResearchDeclined();
    }
}
