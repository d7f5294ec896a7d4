/*
 * Routes a click by its action code to one of five behaviours, casting target to the type that
 * code needs. Code 0 loads the rewards web page on the main screen using the saved credentials.
 * Code 1 opens the about content page from the menu. Code 2 calls handleClick on a clickable
 * component, code 3 closes the wheel screen, and any other code finishes the FAQ screen through
 * its presenter.
 */
package app.presentation.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Map;

import app.session.ApiModule;
import app.wheel.WheelPresenter;
import errors.NotLoggedInException;
import clicks.ClickableComponent;
import app.views.ViewVisibility;
import faqscreen.FaqPresenter;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import app.menu.ActivityContext;
import app.menu.MenuPresenter;
import model.Credentials;
import functiontypes.ValueSupplier;
import app.session.SessionRepository;
import analytics.AnalyticsTracker;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.presentation.content.ContentActivity;
import nl.welmerix.nipobase.presentation.faq.FaqActivity;
import nl.welmerix.nipobase.presentation.main.MainActivity;
import nl.welmerix.nipobase.presentation.menu.MenuActivity;
import nl.welmerix.nipobase.presentation.wheel.WheelOfFortuneActivity;

public final class DispatchClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Must match the action code; an object of the wrong type fails its cast when the view is
     * clicked.
     */
    public final Object target;

    public DispatchClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            switch (this.action) {
                case 0: {
                    ValueSupplier<Object>[] delegatedProperties = MainActivity.delegatedProperties;
                    MainActivity activity = (MainActivity) this.target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    SurveysPresenter presenter = (SurveysPresenter) activity.getPresenter();
                    MainActivity mainActivity = (MainActivity) presenter.view;
                    // The button states change before credentials are loaded, so they stay changed
                    // even when no session exists and NotLoggedInException is thrown.
                    mainActivity.getUi().leftButton.setEnabled(true);
                    mainActivity.getUi().rightButton.setEnabled(false);
                    Credentials credentials = ((SessionRepository) presenter.sessionHolder.repository).sessionStorage.load();
                    if (credentials == null) {
                        throw new NotLoggedInException();
                    }
                    // The URL carries the tracker id and a System.nanoTime value as query
                    // parameters; the nanosecond value changes between clicks, so each load
                    // requests a distinct URL.
                    String str = ApiModule.rewardsUrl("https://rewards.example/PointsWebview/Index") + "?TrackerId=" + credentials.getTrackerId() + "&cache_buster=" + System.nanoTime();
                    // The API key and user id travel as the X-APIKEY and X-USERID request headers
                    // rather than in the URL.
                    Map map = MapsKt.mapOf(new Pair<>("X-APIKEY", credentials.getApiKey()), new Pair<>("X-USERID", credentials.getUserId()));
                    Intrinsics.checkNotNullParameter(str, "url");
                    AnalyticsTracker analyticsTracker = mainActivity.analyticsTracker;
                    if (analyticsTracker == null) {
                        // Without an analytics tracker this throws before the page loads or any
                        // view changes visibility.
                        Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
                        throw null;
                    }
                    analyticsTracker.trackScreen("nipoints_page");
                    mainActivity.getUi().webView.loadUrl(str, map);
                    ViewVisibility.hide(mainActivity.getUi().overlayLayout);
                    ViewVisibility.show(mainActivity.getUi().webView);
                    ViewVisibility.hide(mainActivity.getUi().contentLayout);
                    return;
                }
                case 1: {
                    ValueSupplier<Object>[] delegatedProperties2 = MenuActivity.delegatedProperties;
                    MenuActivity menuActivity = (MenuActivity) this.target;
                    Intrinsics.checkNotNullParameter(menuActivity, "this$0");
                    MenuPresenter menuPresenter = (MenuPresenter) menuActivity.getPresenter();
                    menuPresenter.analyticsTracker.trackScreen("about_welmerix_page");
                    ActivityContext activityContext = menuPresenter.activityHolder;
                    ContentActivity.Companion companion = ContentActivity.Companion;
                    // The content file name comes from a string resource and reaches
                    // ContentActivity as the CONTENT_FILENAME_EXTRA extra; the menu presenter's
                    // held activity is the context that starts it.
                    String fileName = activityContext.resources.getString(R.string.about_filename);
                    companion.getClass();
                    Context context = activityContext.activity;
                    Intrinsics.checkNotNullParameter(context, "context");
                    Intent intent = new Intent(context, ContentActivity.class);
                    intent.putExtra("CONTENT_FILENAME_EXTRA", fileName);
                    context.startActivity(intent);
                    return;
                }
                case 2:
                    ((ClickableComponent) this.target).handleClick();
                    return;
                case 3: {
                    WheelOfFortuneActivity.Companion companion2 = WheelOfFortuneActivity.Companion;
                    WheelOfFortuneActivity wheelActivity = (WheelOfFortuneActivity) this.target;
                    Intrinsics.checkNotNullParameter(wheelActivity, "this$0");
                    ((WheelPresenter) wheelActivity.getPresenter()).close();
                    return;
                }
                default: {
                    ValueSupplier<Object>[] delegatedProperties3 = FaqActivity.uiDelegates;
                    FaqActivity faqActivity = (FaqActivity) this.target;
                    Intrinsics.checkNotNullParameter(faqActivity, "this$0");
                    FaqPresenter faqPresenter = faqActivity.presenter;
                    // Finishing goes through the presenter's held activity; a presenter that was
                    // never set throws an uninitialized-property exception instead.
                    if (faqPresenter != null) {
                        faqPresenter.context.activity.finish();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        throw null;
                    }
                }
            }
        } catch (Throwable thrown) {
            // The catch spans every branch, so any throwable, checked or unchecked, including
            // NotLoggedInException, leaves onClick unchanged instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without a throws clause for checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
