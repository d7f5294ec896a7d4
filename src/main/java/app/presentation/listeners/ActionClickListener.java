/*
 * Routes a click to one of four screen actions picked by the action code given at construction,
 * casting the held activity to the type that code expects. Code 0 asks the main screen's surveys
 * presenter to show its surveys page. Code 1 tracks the account screen and opens the account info
 * activity from the menu presenter's held activity. Code 2 logs a thank-you event and closes the
 * thank-you screen, and any other code closes the wheel screen through its presenter. A code
 * paired with the wrong activity type fails with a ClassCastException at click time.
 */
package app.presentation.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.wheel.WheelPresenter;
import analytics.TrackerHolder;
import thankyou.ThankYouPage;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import app.menu.MenuPresenter;
import functiontypes.ValueSupplier;
import analytics.AnalyticsTracker;

import nl.welmerix.nipobase.presentation.account.AccountInfoActivity;
import nl.welmerix.nipobase.presentation.login.LoginActivity;
import nl.welmerix.nipobase.presentation.main.MainActivity;
import nl.welmerix.nipobase.presentation.menu.MenuActivity;
import nl.welmerix.nipobase.presentation.thankyou.ThankYouActivity;
import nl.welmerix.nipobase.presentation.wheel.WheelOfFortuneActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0, 1 and 2, including negatives, falls
     * to the wheel branch.
     */
    public final int action;
    public final AppCompatActivity target;

    public ActionClickListener(AppCompatActivity activity, int i) {
        this.action = i;
        this.target = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ValueSupplier<Object>[] delegatedProperties = MainActivity.delegatedProperties;
                MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                ((SurveysPresenter) mainActivity.getPresenter()).showSurveysPage();
                return;
            }
            case 1: {
                ValueSupplier<Object>[] delegatedProperties2 = MenuActivity.delegatedProperties;
                MenuActivity menuActivity = (MenuActivity) this.target;
                Intrinsics.checkNotNullParameter(menuActivity, "this$0");
                MenuPresenter menuPresenter = (MenuPresenter) menuActivity.getPresenter();
                menuPresenter.analyticsTracker.trackScreen("account_page");
                Activity activity = menuPresenter.activityHolder.activity;
                activity.startActivity(new Intent(activity, AccountInfoActivity.class));
                return;
            }
            case 2: {
                ThankYouActivity.Companion companion = ThankYouActivity.Companion;
                ThankYouActivity thankYouActivity = (ThankYouActivity) this.target;
                Intrinsics.checkNotNullParameter(thankYouActivity, "this$0");
                TrackerHolder thankYouTracker = thankYouActivity.trackerHolder;
                if (thankYouTracker == null) {
                    // A tracker that was never set throws here, so no event is logged and the
                    // thank-you screen stays open.
                    Intrinsics.throwUninitializedPropertyAccessException("thankYouTracker");
                    throw null;
                }
                // The page type's ordinal picks the event: 0 or 1 logs the onboarding event, 2 or
                // 3 the reminder event and 4 or 5 the menu event; e.g. ordinal 3 logs
                // reminder_appreciation_action. Any other ordinal throws
                // NoWhenBranchMatchedException before the screen is finished.
                int ordinal = thankYouActivity.getType().ordinal();
                AnalyticsTracker tracker = (AnalyticsTracker) thankYouTracker.tracker;
                if (ordinal == 0 || ordinal == 1) {
                    tracker.trackEvent("onboarding_appreciation_action");
                } else if (ordinal == 2 || ordinal == 3) {
                    tracker.trackEvent("reminder_appreciation_action");
                } else if (ordinal == 4 || ordinal == 5) {
                    tracker.trackEvent("menu_appreciation_action");
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // Only the two onboarding page types go on to the login screen; every type that
                // got past the event step then finishes this screen.
                if (thankYouActivity.getType() == ThankYouPage.ACCEPTED_FROM_ONBOARDING || thankYouActivity.getType() == ThankYouPage.DECLINED_FROM_ONBOARDING) {
                    LoginActivity.Companion.getClass();
                    thankYouActivity.startActivity(new Intent(thankYouActivity, LoginActivity.class));
                }
                thankYouActivity.finish();
                return;
            }
            default: {
                WheelOfFortuneActivity.Companion companion2 = WheelOfFortuneActivity.Companion;
                WheelOfFortuneActivity wheelActivity = (WheelOfFortuneActivity) this.target;
                Intrinsics.checkNotNullParameter(wheelActivity, "this$0");
                ((WheelPresenter) wheelActivity.getPresenter()).close();
                return;
            }
        }
    }
}
