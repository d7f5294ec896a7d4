/*
 * Index-driven click handler for the research-invite choices, with the opposite mapping to
 * InviteOptionClickListener: index 0 accepts and any other index declines. Both branches reset the
 * check mark from the clicked view, check the matching button, set researchInviteChecked and call
 * the presenter. Only the decline branch also calls setHeaderText(true, null), after the check
 * mark change.
 */
package onboarding;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.databinding.ViewOnboardingResearchInviteBinding;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

public final class InviteToggleClickListener implements View.OnClickListener {
    /**
     * 0 means accept; every other value means decline.
     */
    public final int index;
    public final OnboardingActivity activity;
    public final ViewOnboardingResearchInviteBinding binding;

    public InviteToggleClickListener(OnboardingActivity onboardingActivity, ViewOnboardingResearchInviteBinding viewOnboardingResearchInviteBinding, int n) {
        this.index = n;
        this.activity = onboardingActivity;
        this.binding = viewOnboardingResearchInviteBinding;
    }

    @Override
    public final void onClick(View view) {
        ViewOnboardingResearchInviteBinding viewOnboardingResearchInviteBinding = this.binding;
        OnboardingActivity activity = this.activity;
        switch (this.index) {
            case 0: {
                OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNull(view);
                OnboardingActivity.resetCheckMark(view);
                viewOnboardingResearchInviteBinding.secondCheckMarkButton.check();
                // Set after the check mark update, so a null view throws first and leaves the flag
                // as it was.
                activity.researchInviteChecked = true;
                ((OnboardingPresenterImpl)activity.getPresenter()).onResearchAccepted();
                return;
            }
            default: {
                OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Cleared before the null check on view, so the flag is false even if that check
                // throws.
                activity.researchInviteChecked = false;
                Intrinsics.checkNotNull(view);
                OnboardingActivity.resetCheckMark(view);
                viewOnboardingResearchInviteBinding.firstCheckMarkButton.check();
                // The header is updated after the check mark and before the presenter hears of the
                // decline.
                activity.setHeaderText(true, null);
                ((OnboardingPresenterImpl)activity.getPresenter()).onResearchDeclined();
                return;
            }
        }
    }
}
