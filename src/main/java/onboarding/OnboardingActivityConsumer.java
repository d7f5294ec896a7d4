/*
 * Activity-result callback for onboarding permission requests. The index picks the branch, and the
 * result is cast to Boolean. Index 0 starts activity tracking and opens the location permission
 * screen when the activity checker reports granted; otherwise it advances the pager. Any other
 * index always starts tracking, marks onboarding done and opens the location permission screen,
 * whatever the result.
 */
package onboarding;

import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

public final class OnboardingActivityConsumer implements ActivityResultCallback {
    public final int index;
    public final OnboardingActivity activity;

    public OnboardingActivityConsumer(OnboardingActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object o) {
        OnboardingActivity activity = this.activity;
        int n = this.index;
        // A non-Boolean result throws ClassCastException here. At index 0, a null result throws on
        // unboxing in the if below.
        Boolean granted = (Boolean)o;
        switch (n) {
            case 0: {
                OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The result only decides whether onboarding is marked done. Both sub-branches
                // re-check activityChecker and then either launch or advance in the same way.
                if (granted) {
                    OnboardingPresenterImpl presenter = (OnboardingPresenterImpl)activity.getPresenter();
                    if (presenter.activityChecker.isGranted()) {
                        presenter.activityTracking.start();
                        // For example, result true with the checker granted starts tracking, marks
                        // done and launches; result false with the checker granted does the same
                        // but does not mark done.
                        presenter.markOnboardingDone();
                        presenter.launcher.launch(presenter.rootOnboarding);
                    } else {
                        presenter.view.openNextScreen();
                    }
                } else {
                    OnboardingPresenterImpl presenter = (OnboardingPresenterImpl)activity.getPresenter();
                    if (presenter.activityChecker.isGranted()) {
                        presenter.activityTracking.start();
                        presenter.launcher.launch(presenter.rootOnboarding);
                    } else {
                        presenter.view.openNextScreen();
                    }
                }
                return;
            }
            default: {
                OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                OnboardingPresenter onboardingPresenter = activity.getPresenter();
                // Only requires a non-null result; its value does not change the steps that
                // follow.
                Intrinsics.checkNotNull(granted);
                OnboardingPresenterImpl presenter = (OnboardingPresenterImpl)onboardingPresenter;
                presenter.activityTracking.start();
                presenter.markOnboardingDone();
                // launch finishes the onboarding activity after starting the permission screen.
                presenter.launcher.launch(presenter.rootOnboarding);
                return;
            }
        }
    }
}
