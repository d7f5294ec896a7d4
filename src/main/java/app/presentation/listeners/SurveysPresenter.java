/*
 * Drives the survey page of MainActivity. loadSurveys builds an RxJava Single that fetches survey
 * links for the stored session off the main thread. On the main thread it delivers the notices to
 * OnSurveysReceived or the failure to OnSurveysError, and both of these rewrite the pager
 * adapter's card list. The add, remove and clear hooks handle card actions, while buildInviteCard
 * and updateLocationWarning decide which research prompts appear. surveysObserver is the only
 * mutable field; it holds the current load so that a new load can cancel the previous one.
 */
package app.presentation.listeners;

import app.timeutil.TimeUtils;

import aaid.AaidSync;

import app.sensors.SensorHub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import account.AccountRepository;
import app.cards.CardPagerAdapter;
import analytics.AnalyticsTracker;
import app.cards.CardType;
import app.cards.InviteCard;
import app.cards.SurveyCardModel;
import app.data.SurveyRepository;
import org.threeten.bp.Clock;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.jdk8.Jdk8Methods;
import errors.NotLoggedInException;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.location.LocationResearchStarter;
import surveytype.SurveyType;
import client.ClientFactory;
import app.permissions.Provider;
import dagger.internal.Factory;
import app.session.SurveyMappingFunction;
import app.session.SessionErrorHandler;
import app.session.SessionRepository;
import resources.ResourceWrapper;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleResumeNext;
import io.reactivex.internal.operators.single.SingleDoOnEvent;
import io.reactivex.internal.operators.single.SingleDoOnSubscribe;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import model.Session;
import app.settings.SettingsStore;
import app.survey.ActivityInjector;
import io.reactivex.internal.functions.ObjectHelper;
import app.views.ViewVisibility;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityMainBinding;
import nl.welmerix.nipobase.presentation.main.MainActivity;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;
import nl.welmerix.nipobase.presentation.survey.SurveyActivity;
import storage.OnboardingStore;

public final class SurveysPresenter implements ItemActionHandler {
    public final ResourceWrapper resources;
    public final AaidSync aaidSync;
    public final AccountRepository sessionHolder;
    public final ActivityInjector activityInjector;
    /**
     * Its target is used as an AnalyticsTracker here, so the adapter passed in must have been
     * built around one.
     */
    public final CallbackAdapter callbackAdapter;
    /**
     * Null until the first loadSurveys call; after that it is the observer of the latest load, and
     * it is disposed when the next load starts.
     */
    public ConsumerSingleObserver surveysObserver;
    public final MainView view;
    public final ActivityHolder context;
    public final Factory sessionProvider;
    public final SurveyRepository surveyRepository;
    public final Provider locationSettings;
    public final SensorHub dateFormatter;
    public final SettingsStore settingsStore;
    public final LocationResearchStarter researchStarter;
    public final SensorHub researchStatus;
    public final Provider locationPermissions;
    public final AccountRepository consentHandler;
    public final SurveyRepository surveyMapper;
    public final Provider timeSource;

    public SurveysPresenter(final MainView view, final ActivityHolder context,
            final Factory sessionProvider, final SurveyRepository surveyRepository, final Provider locationSettings,
            final ResourceWrapper resources, final SensorHub dateFormatter, final AaidSync aaidSync, final AccountRepository sessionHolder,
            final ActivityInjector activityInjector, final SettingsStore settingsStore, final LocationResearchStarter researchStarter,
            final SensorHub researchStatus, final TimeUtils timeUtils, final Provider locationPermissions, final AccountRepository consentHandler,
            final SurveyRepository surveyMapper, final Provider timeSource, final CallbackAdapter callbackAdapter) {
        // Only view is null-checked; the other dependencies are stored as given.
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        this.context = context;
        this.sessionProvider = sessionProvider;
        this.surveyRepository = surveyRepository;
        this.locationSettings = locationSettings;
        this.resources = resources;
        this.dateFormatter = dateFormatter;
        this.aaidSync = aaidSync;
        this.sessionHolder = sessionHolder;
        this.activityInjector = activityInjector;
        this.settingsStore = settingsStore;
        this.researchStarter = researchStarter;
        this.researchStatus = researchStatus;
        this.locationPermissions = locationPermissions;
        this.consentHandler = consentHandler;
        this.surveyMapper = surveyMapper;
        this.timeSource = timeSource;
        this.callbackAdapter = callbackAdapter;
    }

    @Override
    public final void addItem(final SurveyCardModel surveyCardModel) {
        Intrinsics.checkNotNullParameter(surveyCardModel, "cardViewModel");
        final String surveyUrl = surveyCardModel.surveyUrl;
        // A card with no survey URL does nothing; otherwise SurveyActivity starts with the URL
        // under the SURVEY_URL_EXTRA key.
        if (surveyUrl != null) {
            final ActivityHolder context = this.context;
            SurveyActivity.Companion.getClass();
            final Context context2 = context.activity;
            Intrinsics.checkNotNullParameter(context2, "context");
            final Intent intent = new Intent(context2, SurveyActivity.class);
            intent.putExtra("SURVEY_URL_EXTRA", surveyUrl);
            context2.startActivity(intent);
        }
    }

    @Override
    public final void removeItem(final SurveyCardModel surveyCardModel) {
        Intrinsics.checkNotNullParameter(surveyCardModel, "cardViewModel");
        ((AnalyticsTracker) this.callbackAdapter.target).trackEvent("survey_reminder_reject");
        this.settingsStore.setReminderAllowed(false);
        final MainActivity mainActivity = (MainActivity) this.view;
        // The adapter's items are read as a Collection and must be non-null here; the null check
        // throws otherwise.
        final Collection list = (Collection) mainActivity.pagerAdapter.items;
        Intrinsics.checkNotNullParameter(list, "<this>");
        // The list is copied, so the adapter's current list is never edited in place. remove drops
        // only the first equal card. If no card is equal, the list stays the same, but the pager is
        // still told to rebuild its pages.
        final ArrayList items = new ArrayList<>(list);
        items.remove(surveyCardModel);
        final CardPagerAdapter d = mainActivity.pagerAdapter;
        d.getClass();
        d.items = items;
        d.notifyDataSetChanged();
    }

    @Override
    public final void clearItems() {
        ((AnalyticsTracker) this.callbackAdapter.target).trackEvent("survey_reminder_allow");
        this.settingsStore.setReminderAllowed(true);
        final SurveyType tile = SurveyType.TILE;
        final ActivityHolder context = this.context;
        OnboardingActivity.IntentFactory.getClass();
        final Activity activity = context.activity;
        activity.startActivity(OnboardingActivity.IntentFactory.createIntent(activity, tile));
    }

    /**
     * The warning shows only when the research is accepted and location permission is missing. In
     * every other case it is hidden, so calling this again after a permission change is enough to
     * refresh it.
     */
    public final void updateLocationWarning() {
        final boolean enabled = this.researchStatus.isEnabled();
        final MainView view = this.view;
        if (enabled && !this.locationPermissions.isGranted()) {
            final ConstraintLayout contentLayout = ((MainActivity)view).getUi().contentLayout;
            Intrinsics.checkNotNullExpressionValue(contentLayout, "mainMenuLocationWarningLayout");
            ViewVisibility.show(contentLayout);
        }
        else {
            final ConstraintLayout contentLayout2 = ((MainActivity)view).getUi().contentLayout;
            Intrinsics.checkNotNullExpressionValue(contentLayout2, "mainMenuLocationWarningLayout");
            ViewVisibility.hide(contentLayout2);
        }
    }

    /**
     * Returns null when the research is accepted, or when a decline was stored too recently.
     * Callers put the result straight into card lists, so null entries can reach the adapter.
     */
    public final InviteCard buildInviteCard() {
        if (!this.researchStatus.isEnabled()) {
            final ActivityInjector injector = this.activityInjector;
            final Clock clock = (Clock) injector.dependency;
            final LocalDateTime minDateTime = LocalDateTime.MIN;
            // The current time comes from the system clock, but the offset comes from the injected
            // clock's zone. floorDiv and floorMod split the milliseconds so that negative values
            // still round down; for example, 1,234,567 ms becomes 1,234 seconds plus 567,000,000
            // nanoseconds.
            final long currentTimeMillis = System.currentTimeMillis();
            final Instant epoch = Instant.EPOCH;
            final long seconds = Jdk8Methods.floorDiv(currentTimeMillis, 1000L);
            final Instant now = Instant.ofEpochSecond(seconds, Jdk8Methods.floorMod(currentTimeMillis, 1000) * 1000000);
            final ZoneOffset offset = clock.getZone().getRules().getOffset(now);
            final LocalDateTime dateTime = LocalDateTime.ofEpochSecond(now.getEpochSecond(), now.getNano(), offset);
            // the invite comes back once the stored decline is old enough (or was never stored)
            if (LocalDateTime.of(dateTime.toLocalDate().plusMonths(-4L), dateTime.toLocalTime()).toEpochSecond(ZoneOffset.UTC) >= ((ClientFactory) injector.target).preferences.getLong(OnboardingStore.RESEARCH_DECLINED_TIMESTAMP, -1L)) {
                final String lastUrl = ((SessionRepository) this.sessionHolder.repository).getLastUrl();
                final ResourceWrapper resources = this.resources;
                // The title is formatted with the last URL value from the session repository, and
                // the message is a fixed string resource.
                final String title = resources.format(lastUrl, R.string.survey_greeting);
                final String message = resources.getString(R.string.survey_invite_message);
                final CardType type = CardType.INVITE;
                return new InviteCard(title, message, type);
            }
        }
        return null;
    }
    
    public final void loadSurveys() {
        // Disposing the previous observer keeps an earlier, slower load from later overwriting the
        // cards of this one.
        final ConsumerSingleObserver previous = this.surveysObserver;
        if (previous != null) {
            DisposableHelper.dispose(previous);
        }
        // The survey repository's repository field is cast to SessionRepository, which supplies
        // both the stored session and the account service.
        final SessionRepository repository = (SessionRepository) this.surveyRepository.repository;
        // Without a stored session no request is made, and the chain fails at once with
        // NotLoggedInException, which reaches OnSurveysError and shows the error card.
        final Session session = repository.sessionStorage.load();
        Single request;
        if (session != null) {
            final int accountId = session.getId();
            final String userId = session.getUserId();
            final String apiKey = session.getApiKey();
            final Single remoteRequest = repository.accountService.fetchSurveyLinks(accountId, userId, apiKey);
            final SessionErrorHandler errorHandler = new SessionErrorHandler(repository, session);
            // A 404 (no links yet) becomes an empty result; other failures are mapped to the
            // session errors. The result is stored and every link becomes a notice.
            final TaskExecutor errorAdapter = new TaskExecutor(1, errorHandler);
            remoteRequest.getClass();
            final SingleResumeNext chained = new SingleResumeNext<>(remoteRequest, errorAdapter);
            final SurveyMappingFunction resultMapper = new SurveyMappingFunction(repository, 0);
            final TaskExecutor mappingAdapter = new TaskExecutor(4, resultMapper);
            request = new SingleMap<>(chained, mappingAdapter);
        }
        else {
            request = Single.error(new NotLoggedInException());
        }
        // The request runs on the IO scheduler and its result is observed on the Android main
        // thread, so both result callbacks can touch views directly.
        final Scheduler scheduler = Schedulers.io();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        final SingleSubscribeOn subscribed = new SingleSubscribeOn<>(request, scheduler);
        final Scheduler mainThread = AndroidSchedulers.mainThread();
        // A null main-thread scheduler throws NullPointerException before anything is subscribed.
        if (mainThread == null) {
            throw new NullPointerException("scheduler == null");
        }
        final SingleObserveOn observed = new SingleObserveOn<>(subscribed, mainThread);
        final ProfileLoadFunction successCallback = new ProfileLoadFunction(0, this);
        final TaskExecutor successAdapter = new TaskExecutor(1, successCallback);
        // Side callbacks: the loader shows on subscribe and hides on either result (main thread).
        final SingleDoOnSubscribe withSuccess = new SingleDoOnSubscribe<>(observed, successAdapter);
        final LoadingHideCallback errorCallback = new LoadingHideCallback(this);
        final CallbackConsumer errorConsumer = new CallbackConsumer(0, errorCallback);
        final Single surveys = new SingleDoOnEvent<>(withSuccess, errorConsumer);
        // The name and signature strings are metadata of the Kotlin function reference; what
        // actually runs is the invoke code of OnSurveysReceived and OnSurveysError, with this
        // presenter as receiver.
        final OnSurveysReceived onSurveysReceived = new OnSurveysReceived(1, this, SurveysPresenter.class, "onSurveysReceived", "onSurveysReceived(Ljava/util/List;)V", 0);
        final DatabaseFactory resultConsumer = new DatabaseFactory(0, onSurveysReceived);
        final OnSurveysError onSurveysError = new OnSurveysError(1, this, SurveysPresenter.class, "onSurveysError", "onSurveysError(Ljava/lang/Throwable;)V", 0);
        final ConsumerDispatcher failureConsumer = new ConsumerDispatcher(onSurveysError, 0);
        final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(resultConsumer, failureConsumer);
        // Subscribing starts the load; the observer is stored afterwards so that the next call can
        // dispose it.
        surveys.subscribe(observer);
        this.surveysObserver = observer;
    }

    public final void showSurveysPage() {
        final MainActivity mainActivity = (MainActivity)this.view;
        // The button states are set first, so they change even if the tracker check below throws.
        mainActivity.getUi().leftButton.setEnabled(false);
        mainActivity.getUi().rightButton.setEnabled(true);
        final AnalyticsTracker analyticsTracker = mainActivity.analyticsTracker;
        // analyticsTracker is a late-initialised property; reading it before it is set throws
        // UninitializedPropertyAccessException, so the throw null that follows is never reached.
        if (analyticsTracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
            throw null;
        }
        analyticsTracker.trackScreen("surveys_page");
        final ActivityMainBinding ui4 = mainActivity.getUi();
        // The web view is hidden and the overlay shown, then the location warning is re-evaluated
        // through the activity's presenter so that it matches the current permission state.
        ViewVisibility.hide(ui4.webView);
        ViewVisibility.show(ui4.overlayLayout);
        ((SurveysPresenter)mainActivity.getPresenter()).updateLocationWarning();
    }
}
