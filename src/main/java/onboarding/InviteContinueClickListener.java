/*
 * Click handler shared by two buttons, with the branch chosen by index. Index 0 is an accept tap
 * on the research-invite page and expects a ViewOnboardingResearchInviteBinding. Any other index
 * is the onboarding continue button and expects an ActivityOnboardingBinding. The continue path
 * finds the current pager page's OnboardingStep by its position in the adapter's page map. On the
 * research invite step it stores consent, then either advances or leaves for a thank-you screen;
 * the location and activity steps show rationales when permission is missing; other steps advance.
 * Every continue click ends by setting a new listener on button2.
 */
package onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import androidx.core.content.ContextCompat;

import java.util.Set;

import app.permission.ActionClickListener;
import consent.TrackingConsentChecker;
import nl.welmerix.nipobase.databinding.ActivityOnboardingBinding;
import nl.welmerix.nipobase.databinding.ViewOnboardingResearchInviteBinding;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;
import nl.welmerix.nipobase.presentation.thankyou.ThankYouActivity;
import platform.ContextProvider;
import storage.OnboardingStore;
import surveytype.SurveyType;
import thankyou.ThankYouPage;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class InviteContinueClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The binding's runtime type must match that branch, or the
     * cast there throws ClassCastException.
     */
    public final int index;
    public final OnboardingActivity activity;
    /**
     * Kept as a plain ViewBinding so one class can serve both layouts.
     */
    public final androidx.viewbinding.ViewBinding binding;

    public InviteContinueClickListener(OnboardingActivity onboardingActivity, androidx.viewbinding.ViewBinding studyBinding, int n) {
        this.index = n;
        this.activity = onboardingActivity;
        this.binding = studyBinding;
    }

    @Override
    public final void onClick(View view) {
        androidx.viewbinding.ViewBinding binding = this.binding;
        OnboardingActivity activity = this.activity;
        switch (this.index) {
            case 0: {
                OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ViewOnboardingResearchInviteBinding studyBinding = (ViewOnboardingResearchInviteBinding)binding;
                Intrinsics.checkNotNull(view);
                OnboardingActivity.resetCheckMark(view);
                studyBinding.secondCheckMarkButton.check();
                // Same accept steps as InviteAcceptClickListener: check mark first, then the flag,
                // then the presenter.
                activity.researchInviteChecked = true;
                ((OnboardingPresenterImpl)activity.getPresenter()).onResearchAccepted();
                return;
            }
            default: {
                OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ActivityOnboardingBinding onboardingBinding = (ActivityOnboardingBinding)binding;
                // The pager's current page index is also used as a position in the adapter's page
                // map.
                int currentItem = activity.getBinding().viewPager.getCurrentItem();
                Set<OnboardingStep> steps = activity.pagerAdapter.pages.keySet();
                Intrinsics.checkNotNullExpressionValue(steps, "<get-keys>(...)");
                // elementAt returns the key at that position in the key set's iteration order, so
                // that order must match the pager's page order. An index past the last key throws
                // IndexOutOfBoundsException.
                Object step = CollectionsKt.elementAt(steps, currentItem);
                Intrinsics.checkNotNullExpressionValue(step, "elementAt(...)");
                // 4 = RESEARCH_INVITE, 5 = LOCATION, 6 = ACTIVITY
                int ordinal = ((OnboardingStep)step).ordinal();
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        if (ordinal != 6) {
                            // WELCOME through RESEARCH_EXPLANATION (ordinals 0 to 3) land here and
                            // only advance the pager.
                            activity.openNextScreen();
                        } else {
                            OnboardingPresenterImpl presenter = (OnboardingPresenterImpl)activity.getPresenter();
                            // On the activity step nothing happens when permission is already
                            // granted; only a missing grant shows the rationale.
                            if (!presenter.activityChecker.isGranted()) {
                                presenter.view.showPermissionRationale();
                            }
                        }
                    } else {
                        OnboardingPresenterImpl presenter = (OnboardingPresenterImpl)activity.getPresenter();
                        // checkSelfPermission returns 0 when the permission is granted. So the
                        // rationale shows when fine location is not granted, or when it is granted
                        // but the location checker reports not allowed.
                        if (ContextCompat.checkSelfPermission(((ContextProvider)presenter.contextHolder.value).context, "android.permission.ACCESS_FINE_LOCATION") != 0
                                || !presenter.locationChecker.isAllowed()) {
                            presenter.view.showLocationRationale();
                        }
                    }
                } else {
                    OnboardingPresenterImpl presenter = (OnboardingPresenterImpl)activity.getPresenter();
                    OnboardingView onboardingView = presenter.view;
                    // The view's accept state is persisted before any navigation, so the choice is
                    // kept whichever branch follows.
                    boolean researchAccepted = onboardingView.isResearchAccepted();
                    presenter.consentStore.setResearchAccepted(researchAccepted);
                    // With tracking enabled and either location or activity permission still
                    // missing, the pager moves on to the permission pages. Otherwise onboarding
                    // ends here on a thank-you screen.
                    if (presenter.trackingFeature.isEnabled()
                            && (!presenter.locationChecker.isAllowed() || !presenter.activityChecker.isGranted())) {
                        onboardingView.openNextScreen();
                    } else {
                        TrackingConsentChecker trackingConsent = presenter.trackingConsent;
                        SharedPreferences preferences = ((OnboardingStore)trackingConsent.preferencesProvider).preferences;
                        boolean accepted = false;
                        // accepted needs both the stored research flag and a granted fine-location
                        // permission. For example, a stored true with location denied still picks
                        // a DECLINED page.
                        if (preferences.getBoolean(OnboardingStore.RESEARCH_ACCEPTED, false)
                                && ContextCompat.checkSelfPermission(((ContextProvider)trackingConsent.contextProvider).context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                            accepted = true;
                        }
                        SurveyType surveyType = onboardingView.getSurveyType();
                        int mappedType;
                        // A null survey type becomes -1 and is handled like onboarding.
                        if (surveyType == null) {
                            mappedType = -1;
                        } else {
                            // The switch map turns the SurveyType ordinal into a case number: 1
                            // picks menu pages, 2 and the null case pick onboarding pages, and 3
                            // picks tile pages. Any other value, including 0 for an unmapped
                            // constant, throws NoWhenBranchMatchedException.
                            mappedType = OnboardingPresenterImpl.SurveyTypeMapping.$SwitchMap$surveytype$SurveyType[surveyType.ordinal()];
                        }
                        ThankYouPage thankYouPage;
                        if (mappedType != -1) {
                            if (mappedType != 1) {
                                if (mappedType != 2) {
                                    if (mappedType != 3) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    thankYouPage = accepted ? ThankYouPage.ACCEPTED_FROM_TILE : ThankYouPage.DECLINED_FROM_TILE;
                                } else {
                                    thankYouPage = accepted ? ThankYouPage.ACCEPTED_FROM_ONBOARDING
                                            : ThankYouPage.DECLINED_FROM_ONBOARDING;
                                }
                            } else {
                                thankYouPage = accepted ? ThankYouPage.ACCEPTED_FROM_MENU : ThankYouPage.DECLINED_FROM_MENU;
                            }
                        } else {
                            thankYouPage = accepted ? ThankYouPage.ACCEPTED_FROM_ONBOARDING : ThankYouPage.DECLINED_FROM_ONBOARDING;
                        }
                        LocationPermissionLauncher launcher = presenter.launcher;
                        ThankYouActivity.Companion.getClass();
                        // The launcher's activity serves as the context: it starts
                        // ThankYouActivity with the chosen page under the thank_you_page extra and
                        // is then finished.
                        Activity context = launcher.activity;
                        Intrinsics.checkNotNullParameter(context, "context");
                        Intent intent = new Intent(context, ThankYouActivity.class);
                        intent.putExtra("thank_you_page", thankYouPage);
                        context.startActivity(intent);
                        context.finish();
                    }
                    // Runs on both branches of the research-invite step, including the one that
                    // only advances the pager.
                    presenter.markOnboardingDone();
                }
                // Reached after every continue click, whatever step was handled: button2's
                // listener is replaced by an ActionClickListener with index 3 on the onboarding
                // binding.
                ActionClickListener actionClickListener = new ActionClickListener(3, onboardingBinding);
                onboardingBinding.button2.setOnClickListener(actionClickListener);
                return;
            }
        }
    }
}
