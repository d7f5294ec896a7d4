/*
 * Click handler that uses an index to work on untyped target and extra objects. Index 0 declines
 * the research invite. Index 1 accepts it and may go straight on to the location permission
 * screen. Any other index forwards a list item click from an ItemAdapter. The index decides the
 * casts: for 0 and 1, target must be an OnboardingActivity and extra a
 * ViewOnboardingResearchInviteBinding; otherwise target must be an ItemAdapter and extra a
 * ListItem.
 */
package onboarding;

import android.view.View;
import androidx.core.content.ContextCompat;

import adapter.ItemAdapter;
import handler.ItemClickHandler;
import item.ListItem;
import nl.welmerix.nipobase.databinding.ViewOnboardingResearchInviteBinding;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;
import platform.ContextProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ViewClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Cast inside onClick according to index, so a wrong type shows up as ClassCastException only
     * when the view is clicked.
     */
    public final Object target;
    public final Object extra;

    public ViewClickListener(Object object, int n, Object object2) {
        this.index = n;
        this.target = object;
        this.extra = object2;
    }

    @Override
    public final void onClick(View view) {
        Object extra = this.extra;
        Object target = this.target;
        switch (this.index) {
            case 0: {
                OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
                OnboardingActivity activity = (OnboardingActivity)target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ViewOnboardingResearchInviteBinding viewOnboardingResearchInviteBinding = (ViewOnboardingResearchInviteBinding)extra;
                // Same decline steps as InviteDeclineClickListener: flag, check mark, then
                // presenter.
                activity.researchInviteChecked = false;
                Intrinsics.checkNotNull(view);
                OnboardingActivity.resetCheckMark(view);
                viewOnboardingResearchInviteBinding.firstCheckMarkButton.check();
                ((OnboardingPresenterImpl)activity.getPresenter()).onResearchDeclined();
                return;
            }
            case 1: {
                OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.intentFactory;
                OnboardingActivity activity = (OnboardingActivity)target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ViewOnboardingResearchInviteBinding viewOnboardingResearchInviteBinding = (ViewOnboardingResearchInviteBinding)extra;
                activity.researchInviteChecked = true;
                Intrinsics.checkNotNull(view);
                OnboardingActivity.resetCheckMark(view);
                viewOnboardingResearchInviteBinding.secondCheckMarkButton.check();
                ((OnboardingPresenterImpl)activity.getPresenter()).onResearchAccepted();
                // This step goes beyond the other accept listeners: if fine location is already
                // granted, the location permission screen is launched at once, which also finishes
                // the onboarding activity.
                OnboardingPresenterImpl presenter = (OnboardingPresenterImpl)activity.getPresenter();
                // checkSelfPermission returns 0 when the permission is granted. Any other result
                // leaves the user on the invite page.
                if (ContextCompat.checkSelfPermission(((ContextProvider)presenter.contextHolder.value).context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    presenter.launcher.launch(presenter.rootOnboarding);
                }
                return;
            }
            default: {
                ItemAdapter adapter = (ItemAdapter)target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                ListItem item = (ListItem)extra;
                ItemClickHandler onItemClick = adapter.onItemClick;
                // With no onItemClick set, the click does nothing instead of failing.
                if (onItemClick != null) {
                    onItemClick.invoke(item);
                }
                return;
            }
        }
    }
}
