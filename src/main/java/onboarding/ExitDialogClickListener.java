/*
 * Click handler for the decline choice on the research-invite page. It clears the accept flag,
 * moves the check mark to the first button and shows a confirmation dialog. That dialog's positive
 * button runs the activity's back handling through BackPressDialogListener. The presenter is told
 * of the decline as soon as the dialog is shown, without waiting for the user's answer.
 */
package onboarding;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ViewOnboardingResearchInviteBinding;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final OnboardingActivity activity;
    public final ViewOnboardingResearchInviteBinding binding;

    public ExitDialogClickListener(OnboardingActivity onboardingActivity, ViewOnboardingResearchInviteBinding viewOnboardingResearchInviteBinding) {
        this.activity = onboardingActivity;
        this.binding = viewOnboardingResearchInviteBinding;
    }

    @Override
    public final void onClick(View view) {
        OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
        OnboardingActivity onboardingActivity = this.activity;
        Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
        ViewOnboardingResearchInviteBinding viewOnboardingResearchInviteBinding2 = this.binding;
        // Cleared before the dialog opens, so the activity keeps recording a decline even if the
        // dialog is dismissed without confirming.
        onboardingActivity.researchInviteChecked = false;
        Intrinsics.checkNotNull(view);
        // The clicked view is reset first and then the first check mark button is checked, so the
        // visible selection matches the decline.
        OnboardingActivity.resetCheckMark(view);
        viewOnboardingResearchInviteBinding2.firstCheckMarkButton.check();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(onboardingActivity);
        String title = onboardingActivity.getString(R.string.onboarding_decline_title);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(onboardingActivity.getString(R.string.onboarding_decline_message));
        String string2 = onboardingActivity.getString(R.string.onboarding_decline_confirm);
        BackPressDialogListener backPressDialogListener = new BackPressDialogListener(onboardingActivity);
        dialogBuilder.setPositiveButton(string2, backPressDialogListener);
        // show() does not wait for a choice, so onResearchDeclined below runs while the dialog is
        // still on screen.
        dialogBuilder.create().show();
        ((OnboardingPresenterImpl)onboardingActivity.getPresenter()).onResearchDeclined();
    }
}
