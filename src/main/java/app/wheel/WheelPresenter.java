/*
 * The wheel-of-fortune screen is driven by this presenter through the WheelActions calls. spin
 * shows the title, tracks an analytics event and, when pendingUrl is set, fetches that URL on the
 * io scheduler with the stored session's TrackerId appended. showResult picks a message from
 * selectedResult, fades the wheel out and slides the button in. showRetry only shows a message,
 * and close finishes the host activity. view is cast to WheelOfFortuneActivity, so it must be that
 * activity.
 */
package app.wheel;

import analytics.AnalyticsTracker;
import app.survey.ActivityHolder;
import app.presentation.listeners.TaskExecutor;
import app.presentation.listeners.CallbackAdapter;
import app.session.SessionRepository;
import app.session.UrlFetchTask;
import errors.NotLoggedInException;
import model.Session;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;

import io.reactivex.internal.functions.ObjectHelper;

import kotlin.text.StringsKt;

import nl.welmerix.nipobase.databinding.ActivityWheelOfFortuneBinding;
import nl.welmerix.nipobase.generic.views.WheelOfFortuneView;
import nl.welmerix.nipobase.presentation.wheel.WheelOfFortuneActivity;
import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.ObjectHelper;

import wheel.ClaimCompleteAction;

public final class WheelPresenter implements WheelActions {
    private static final int RESULT_SECOND = 2;
    private static final int RESULT_THIRD = 3;
    private static final float BUTTON_TRANSLATION_DP = 64;
    private static final String SPIN_EVENT = "wheel_spin";

    /**
     * Only showResult reads this. The value 3 or 2 selects a specific message, and null or any
     * other value selects the default.
     */
    public Integer selectedResult;
    /**
     * When this is null, spin shows the title and tracks the event but makes no request.
     */
    public String pendingUrl;
    public boolean spinStarted;
    public final WheelScreen view;
    public final ActivityHolder host;
    public final WheelMessages messages;
    public final CallbackAdapter trackerSource;
    public final AnalyticsTracker analytics;

    public WheelPresenter(WheelScreen view, ActivityHolder host, WheelMessages messages, CallbackAdapter trackerSource,
            AnalyticsTracker analytics) {
        this.view = view;
        this.host = host;
        this.messages = messages;
        this.trackerSource = trackerSource;
        this.analytics = analytics;
    }

    @Override
    public final void showResult() {
        Integer selectedResult = this.selectedResult;
        WheelMessages messages = this.messages;
        // For example, 3 gives thirdMessage, 2 gives secondMessage, and null or 1 gives
        // defaultMessage.
        String message = selectedResult == null || selectedResult.intValue() != RESULT_THIRD
                ? selectedResult == null || selectedResult.intValue() != RESULT_SECOND
                        ? messages.defaultMessage
                        : messages.secondMessage
                : messages.thirdMessage;
        WheelOfFortuneActivity activity = (WheelOfFortuneActivity) view;
        activity.showMessage(message);
        ActivityWheelOfFortuneBinding binding = activity.getUi();
        View button = binding.button;
        // The button starts invisible and 64 dp below its place. density converts dp to pixels, so
        // at density 2.0 the offset is 128 px.
        button.setAlpha(0.0F);
        float translationDp = BUTTON_TRANSLATION_DP;
        button.setTranslationY(button.getResources().getDisplayMetrics().density * translationDp);
        button.setVisibility(View.VISIBLE);
        ViewPropertyAnimator animator = button.animate().alpha(1.0F).translationY(0.0F).setDuration(350L);
        OvershootInterpolator interpolator = activity.interpolator;
        // After a 3000 ms delay the button fades in and rises over 350 ms with the activity's
        // overshoot interpolator.
        animator.setInterpolator(interpolator).setStartDelay(3000L).start();
        WheelOfFortuneView wheelView = binding.wheelView;
        // At the same moment the wheel moves down by the same distance and fades out.
        wheelView.animate().setDuration(350L).setInterpolator(interpolator)
                .translationY(activity.getResources().getDisplayMetrics().density * translationDp).alpha(0.0F).setStartDelay(3000L)
                .start();
        // The wheel's firstImageView animates the same way, so it leaves together with the wheel.
        wheelView.getUi().firstImageView.animate().setDuration(350L).setStartDelay(3000L).setInterpolator(interpolator)
                .translationY(translationDp * activity.getResources().getDisplayMetrics().density).alpha(0.0F).start();
    }

    @Override
    public final void showRetry() {
        String retryMessage = messages.retryMessage;
        ((WheelOfFortuneActivity) view).showMessage(retryMessage);
    }

    @Override
    public final void spin() {
        WheelMessages messages = this.messages;
        ((WheelOfFortuneActivity) view).showMessage(messages.spinTitle);
        analytics.track(SPIN_EVENT);
        String pendingUrl = this.pendingUrl;
        if (pendingUrl != null) {
            // The stored session comes from the repository behind trackerSource.target. It is null
            // when nothing is stored.
            Session tracker = ((SessionRepository) trackerSource.target).sessionStorage.load();
            Single request;
            if (tracker != null) {
                // The id is joined with & when pendingUrl contains "?", else with ?; e.g.
                // "a?x=1" becomes "a?x=1&TrackerId=7".
                String url = StringsKt.contains(pendingUrl, "?", false)
                        ? pendingUrl + "&TrackerId=" + tracker.getId()
                        : pendingUrl + "?TrackerId=" + tracker.getId();
                UrlFetchTask task = new UrlFetchTask(url, tracker);
                // The fetch runs only on subscription, because SingleFromCallable calls the task
                // at that point.
                request = new SingleFromCallable<>(task);
            } else {
                // With no stored session, a NotLoggedInException request is built instead of a
                // fetch.
                request = Single.error(new NotLoggedInException());
            }
            Scheduler scheduler = Schedulers.io();
            ObjectHelper.requireNonNull(scheduler, "scheduler is null");
            SingleSubscribeOn subscribed = new SingleSubscribeOn<>(request, scheduler);
            // Subscription happens on the io scheduler, and the converted Completable discards the
            // fetched value.
            Completable completable = new CompletableFromSingle<>(subscribed);
            ClaimCompleteAction onComplete = new ClaimCompleteAction();
            CrashReporter crashReporter = new CrashReporter();
            // Failures, including NotLoggedInException, go to a TaskExecutor built around
            // CrashReporter. Completion runs ClaimCompleteAction.
            TaskExecutor onError = new TaskExecutor(0, crashReporter);
            completable.subscribe(new CallbackCompletableObserver(onError, onComplete));
        }
    }

    public final void close() {
        // Closing finishes the activity held by host.
        host.activity.finish();
    }
}
