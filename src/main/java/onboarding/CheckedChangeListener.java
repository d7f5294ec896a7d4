/*
 * Copies a compound button's checked state into the onboarding activity's privacyAccepted flag,
 * then refreshes the header through the presenter's view.
 */
package onboarding;

import android.widget.CompoundButton;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final OnboardingActivity activity;

    public CheckedChangeListener(OnboardingActivity onboardingActivity) {
        this.activity = onboardingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton over, boolean on) {
        OnboardingActivity activity = this.activity;
        // The flag is stored before the header refresh, so anything reading it during that refresh
        // already sees the new state.
        activity.privacyAccepted = on;
        OnboardingPresenterImpl presenter = (OnboardingPresenterImpl)activity.getPresenter();
        Integer headerTextStringResId = R.string.onboarding_continue;
        // The checked state becomes the header's first argument, which OnboardingView names
        // isPermissionImage. The continue string is always the label.
        presenter.view.setHeaderText(on, headerTextStringResId);
    }
}
