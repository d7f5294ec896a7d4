/*
 * Index-driven click handler for the two research-invite choices: index 0 declines and any other
 * index accepts. Each branch resets the check mark from the clicked view, checks the matching
 * button (first for decline, second for accept), updates researchInviteChecked and tells the
 * presenter. Only the accept branch also calls setHeaderText(true, null).
 */
package onboarding;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.databinding.ViewOnboardingResearchInviteBinding;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

public final class InviteOptionClickListener implements View.OnClickListener {
    /**
     * 0 means decline; every other value means accept.
     */
    public final int index;
    public final OnboardingActivity activity;
    public final ViewOnboardingResearchInviteBinding binding;

    public InviteOptionClickListener(OnboardingActivity onboardingActivity, ViewOnboardingResearchInviteBinding viewOnboardingResearchInviteBinding, int n) {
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
                viewOnboardingResearchInviteBinding.firstCheckMarkButton.check();
                // The decline branch sets the flag only after the check mark change and leaves the
                // header as it is.
                activity.researchInviteChecked = false;
                ((OnboardingPresenterImpl)activity.getPresenter()).onResearchDeclined();
                return;
            }
            default: {
                OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The accept branch sets the flag before touching any view, so a null view still
                // leaves it true when checkNotNull throws.
                activity.researchInviteChecked = true;
                // Passes null as the text id, unlike the continue string passed elsewhere; how
                // null is handled is left to the activity.
                activity.setHeaderText(true, null);
                Intrinsics.checkNotNull(view);
                OnboardingActivity.resetCheckMark(view);
                viewOnboardingResearchInviteBinding.secondCheckMarkButton.check();
                ((OnboardingPresenterImpl)activity.getPresenter()).onResearchAccepted();
                return;
            }
        }
    }
}
