/*
 * Dialog button handler that makes the onboarding activity run its own back handling, whichever
 * button index fired it.
 */
package onboarding;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

public final class BackPressDialogListener implements DialogInterface.OnClickListener {
    public final OnboardingActivity activity;

    public BackPressDialogListener(OnboardingActivity onboardingActivity) {
        this.activity = onboardingActivity;
    }

    /**
     * ExitDialogClickListener attaches this to the positive button of its decline dialog, so
     * confirming the decline acts like pressing Back.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
        OnboardingActivity onboardingActivity = this.activity;
        // Fails fast if the listener was built with a null activity, before any back handling
        // runs.
        Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
        onboardingActivity.onBackPressed();
    }
}
