package onboarding;

import android.view.View;

import androidx.appcompat.app.AlertController;

import nl.welmerix.nipobase.databinding.ViewOnboardingResearchInviteBinding;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

/**
 * Choosing decline also opens a confirmation dialog whose one button performs back navigation.
 */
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
        D4.k_2.f("this$0", onboardingActivity);
        ViewOnboardingResearchInviteBinding viewOnboardingResearchInviteBinding2 = this.binding;
        onboardingActivity.researchInviteChecked = false;
        D4.k_2.c(view);
        OnboardingActivity.resetCheckMark(view);
        viewOnboardingResearchInviteBinding2.firstCheckMarkButton.check();
        androidx.appcompat.app.b_2.a_2 dialogBuilder = new androidx.appcompat.app.b_2.a_2(onboardingActivity);
        String title = onboardingActivity.getString(2131820799);
        AlertController.b_2 dialogParams = dialogBuilder.a;
        dialogParams.d = title;
        dialogParams.f = onboardingActivity.getString(2131820797);
        String string2 = onboardingActivity.getString(2131820798);
        BackPressDialogListener backPressDialogListener = new BackPressDialogListener(onboardingActivity);
        dialogParams.g = string2;
        dialogParams.h = backPressDialogListener;
        // The decline is reported right after the dialog opens, whether or not the user confirms
        // it.
        dialogBuilder.a().show();
        ((OnboardingPresenterImpl)onboardingActivity.getPresenter()).onResearchDeclined();
    }
}
