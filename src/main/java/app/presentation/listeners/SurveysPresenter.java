package app.presentation.listeners;

import app.timeutil.TimeUtils;

import app.invite.InviteBuilder;

import app.sensors.SensorHub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapters.LambdaAdapter;
import app.adapters.MappingAdapter;
import app.analytics.AnalyticsTracker;
import app.cards.CardType;
import app.cards.InviteCard;
import app.cards.SurveyCardModel;
import app.data.SurveyRepository;
import app.datetime.Clock;
import app.datetime.DateTime;
import app.datetime.Moment;
import app.datetime.Offset;
import app.errors.DefaultError;
import app.mainthread.LooperScheduler;
import app.mainthread.MainThread;
import app.notifications.NotificationSettings;
import app.onboarding.EntryPoint;
import app.pager.ItemPagerAdapter;
import app.permissions.Provider;
import app.prefs.PreferenceStore;
import app.repository.SyncErrorHandler;
import app.repository.SyncResultMapper;
import app.repository.UserDataRepository;
import app.resources.ResourceWrapper;
import app.runtime.NullChecks;
import app.rx.AsyncValue;
import app.rx.WorkScheduler;
import app.rx.disposables.DisposalUtil;
import app.rx.observers.ConsumerObserver;
import app.rx.operators.ChainedValue;
import app.rx.operators.DoOnEventValue;
import app.rx.operators.DoOnSuccessValue;
import app.rx.operators.ObserveOnValue;
import app.rx.operators.RecoveringValue;
import app.rx.operators.SubscribeOnValue;
import app.schedulers.BackgroundSchedulers;
import app.session.Session;
import app.settings.SettingsStore;
import app.survey.ActivityInjector;
import app.user.UserStatus;
import app.util.ArgumentGuard;
import app.views.ViewVisibility;

import java.util.ArrayList;
import java.util.Collection;

import nl.welmerix.nipobase.databinding.ActivityMainBinding;
import nl.welmerix.nipobase.presentation.main.MainActivity;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;
import nl.welmerix.nipobase.presentation.survey.SurveyActivity;

/**
 * Presenter for the main screen's survey cards. It also handles card actions through
 * ItemActionHandler: opening a survey, declining the reminder, and accepting it.
 */
public final class SurveysPresenter implements ItemActionHandler {
    public final ResourceWrapper resources;
    public final InviteBuilder inviteBuilder;
    public final UserStatus userStatus;
    public final ActivityInjector activityInjector;
    public final CallbackAdapter callbackAdapter;
    public ConsumerObserver surveysObserver;
    public final ActivityHost view;
    public final ActivityHolder context;
    public final AnalyticsTracker analytics;
    public final SurveyRepository surveyRepository;
    public final Provider locationSettings;
    public final SensorHub dateFormatter;
    public final SettingsStore settingsStore;
    public final NotificationSettings notificationSettings;
    public final SensorHub sensorHub;
    public final Provider locationPermissions;
    public final UserStatus consentHandler;
    public final SurveyRepository surveyMapper;
    public final Provider timeSource;

    public SurveysPresenter(final ActivityHost view, final ActivityHolder context,
            final AnalyticsTracker analytics, final SurveyRepository surveyRepository, final Provider locationSettings,
            final ResourceWrapper resources, final SensorHub dateFormatter, final InviteBuilder inviteBuilder, final UserStatus userStatus,
            final ActivityInjector activityInjector, final SettingsStore settingsStore, final NotificationSettings notificationSettings,
            final SensorHub sensorHub, final TimeUtils timeUtils, final Provider locationPermissions, final UserStatus consentHandler,
            final SurveyRepository surveyMapper, final Provider timeSource, final CallbackAdapter callbackAdapter) {
        // Only view is null-checked here; every other dependency is stored exactly as passed.
        NullChecks.checkParameter("view", view);
        this.view = view;
        this.context = context;
        this.analytics = analytics;
        this.surveyRepository = surveyRepository;
        this.locationSettings = locationSettings;
        this.resources = resources;
        this.dateFormatter = dateFormatter;
        this.inviteBuilder = inviteBuilder;
        this.userStatus = userStatus;
        this.activityInjector = activityInjector;
        this.settingsStore = settingsStore;
        this.notificationSettings = notificationSettings;
        this.sensorHub = sensorHub;
        this.locationPermissions = locationPermissions;
        this.consentHandler = consentHandler;
        this.surveyMapper = surveyMapper;
        this.timeSource = timeSource;
        this.callbackAdapter = callbackAdapter;
    }

    /**
     * Opens the survey screen for a card. A card whose surveyUrl is null does nothing when tapped.
     */
    @Override
    public final void addItem(final SurveyCardModel surveyCardModel) {
        NullChecks.checkParameter("cardViewModel", surveyCardModel);
        final String surveyUrl = surveyCardModel.surveyUrl;
        if (surveyUrl != null) {
            final ActivityHolder context = this.context;
            SurveyActivity.Companion.getClass();
            final Context context2 = context.activity;
            NullChecks.checkParameter("context", context2);
            final Intent intent = new Intent(context2, SurveyActivity.class);
            // This key string is what ties the URL to SurveyActivity, so it must not be changed on
            // one side only.
            intent.putExtra("SURVEY_URL_EXTRA", surveyUrl);
            context2.startActivity(intent);
        }
    }

    @Override
    public final void removeItem(final SurveyCardModel surveyCardModel) {
        // callbackAdapter.target is cast to AnalyticsTracker, so this presenter needs a
        // CallbackAdapter built around a tracker. Any other target throws ClassCastException on
        // the first decline.
        NullChecks.checkParameter("cardViewModel", surveyCardModel);
        ((AnalyticsTracker) this.callbackAdapter.target).trackEvent("survey_reminder_reject");
        // The decline is stored before the card is removed, so it holds even if the list update
        // below fails.
        this.settingsStore.setReminderAllowed(false);
        final MainActivity mainActivity = (MainActivity) this.view;
        final Collection list = (Collection) mainActivity.cardsAdapter.items;
        NullChecks.checkParameter("<this>", list);
        // The list is copied, so the adapter's current list is never edited in place. remove drops
        // only the first equal card. If no card is equal, the list stays the same, but both
        // observers are still notified.
        final ArrayList items = new ArrayList<>(list);
        items.remove(surveyCardModel);
        final ItemPagerAdapter d = mainActivity.cardsAdapter;
        d.getClass();
        d.items = items;
        // The adapter's own observer is read and called under the adapter lock. The observable is
        // notified afterwards, so both listeners see the new list.
        synchronized (d) {
            final DataSetObserver observer = d.observer;
            if (observer != null) {
                observer.onChanged();
            }
        }
        d.observable.notifyChanged();
    }

    @Override
    public final void clearItems() {
        ((AnalyticsTracker) this.callbackAdapter.target).trackEvent("survey_reminder_allow");
        // This only stores the choice and opens onboarding from the tile entry point. The card
        // list is left unchanged.
        this.settingsStore.setReminderAllowed(true);
        final EntryPoint tile = EntryPoint.TILE;
        final ActivityHolder context = this.context;
        OnboardingActivity.Companion.getClass();
        final Activity activity = context.activity;
        activity.startActivity(OnboardingActivity.Companion.createIntent(activity, tile));
    }

    /**
     * The warning shows only when the sensor hub is enabled and location permission is missing. In
     * every other case it is hidden, so calling this again after a permission change is enough to
     * refresh it.
     */
    public final void updateLocationWarning() {
        final boolean enabled = this.sensorHub.isEnabled();
        final ActivityHost view = this.view;
        if (enabled && !this.locationPermissions.isGranted()) {
            final ConstraintLayout contentLayout = ((MainActivity)view).getUi4().mainMenuLocationWarningLayout;
            NullChecks.checkValue("mainMenuLocationWarningLayout", contentLayout);
            ViewVisibility.show(contentLayout);
        }
        else {
            final ConstraintLayout contentLayout2 = ((MainActivity)view).getUi4().mainMenuLocationWarningLayout;
            NullChecks.checkValue("mainMenuLocationWarningLayout", contentLayout2);
            ViewVisibility.hide(contentLayout2);
        }
    }

    /**
     * Returns null when the sensor hub is enabled, or when a decline was stored too recently.
     * Callers put the result straight into card lists, so null entries can reach the adapter.
     */
    public final InviteCard buildInviteCard() {
        if (!this.sensorHub.isEnabled()) {
            final ActivityInjector injector = this.activityInjector;
            final Clock.SystemClock clock = (Clock.SystemClock) injector.clock;
            final DateTime minDateTime = DateTime.MIN;
            // Only the zone of the injected clock is used. The instant itself always comes from
            // System.currentTimeMillis.
            final long currentTimeMillis = System.currentTimeMillis();
            final Moment epoch = Moment.EPOCH;
            // Floor division keeps times before the epoch consistent: -1 ms gives -1 s, not 0. The
            // nanosecond part is the millisecond remainder times 1,000,000.
            final long seconds = TimeUtils.floorDivide(currentTimeMillis, 1000L);
            final Moment now = Moment.ofEpoch(TimeUtils.floorModulo(1000, currentTimeMillis) * 1000000, seconds);
            final Offset offset = clock.zone.rules().offsetAt(now);
            // The cutoff is local wall time moved back four months and read as UTC seconds. For
            // example, on 10 June the cutoff is 10 February. The default of -1 is always below the
            // cutoff.
            final DateTime dateTime = DateTime.ofEpochSecond(now.seconds, now.nanos, offset);
            // the invite comes back once the stored decline is old enough (or was never stored)
            if (dateTime.with(dateTime.date.plusMonths(-4L), dateTime.time).toEpochSecond(Offset.UTC) >= ((PreferenceStore) injector.preferences).sharedPreferences.getLong("nl.welmerix.nipobase.data.onboarding.researchTrackingDeclinedTimestamp", -1L)) {
                final String lastUrl = ((UserDataRepository) this.userStatus.source).getLastUrl();
                final ResourceWrapper resources = this.resources;
                // The title embeds the last URL from the user data repository. The empty-state
                // card in OnSurveysReceived uses the same title.
                final String title = resources.format(lastUrl, 2131820858);
                final String message = resources.getString(2131820840);
                final CardType type = CardType.INVITE;
                return new InviteCard(title, message, type);
            }
        }
        return null;
    }
    
    public final void loadSurveys() {
        // The previous subscription is disposed first, so a slower earlier load can never
        // overwrite the result of a newer one.
        final ConsumerObserver previous = this.surveysObserver;
        if (previous != null) {
            DisposalUtil.dispose(previous);
        }
        final UserDataRepository repository = (UserDataRepository) this.surveyRepository.source;
        final Session session = repository.sessionStorage.getSession();
        AsyncValue request;
        if (session != null) {
            final int accountId = session.getAccountId();
            final String surveyHash = session.getSurveyHash();
            final String domain = session.getDomain();
            final AsyncValue remoteRequest = repository.remote.syncUser(accountId, surveyHash, domain);
            final SyncResultMapper resultMapper = new SyncResultMapper(repository, session);
            // The sync result goes through SyncResultMapper. Failures of the chained request go to
            // SyncErrorHandler, which may recover them before they reach the callbacks below.
            final MappingAdapter mappingAdapter = new MappingAdapter(1, resultMapper);
            remoteRequest.getClass();
            final ChainedValue chained = new ChainedValue<>(remoteRequest, mappingAdapter);
            final SyncErrorHandler errorHandler = new SyncErrorHandler(repository, 0);
            final LambdaAdapter errorAdapter = new LambdaAdapter(4, errorHandler);
            request = new RecoveringValue<>(chained, errorAdapter);
        }
        else {
            // Without a session, no request is made, and the error path leads to onSurveysError.
            request = AsyncValue.error(new DefaultError());
        }
        final WorkScheduler scheduler = BackgroundSchedulers.worker;
        ArgumentGuard.check("scheduler is null", scheduler);
        // Upstream work runs on the background worker. observeOn below moves every later callback
        // onto the main thread, where the views are touched.
        final SubscribeOnValue subscribed = new SubscribeOnValue<>(request, scheduler);
        final LooperScheduler mainThread = MainThread.scheduler;
        // Fails at once if the main-thread scheduler was never set, instead of failing later on
        // delivery.
        if (mainThread == null) {
            throw new NullPointerException("scheduler == null");
        }
        final ObserveOnValue observed = new ObserveOnValue<>(subscribed, mainThread);
        final PresenterCallback successCallback = new PresenterCallback(0, this);
        final LambdaAdapter successAdapter = new LambdaAdapter(1, successCallback);
        // These side callbacks run before the final observer, and also on the main thread.
        final DoOnSuccessValue withSuccess = new DoOnSuccessValue<>(observed, successAdapter);
        final LoadErrorCallback errorCallback = new LoadErrorCallback(this);
        final CallbackConsumer errorConsumer = new CallbackConsumer(0, errorCallback);
        final AsyncValue surveys = new DoOnEventValue<>(withSuccess, errorConsumer);
        final OnSurveysReceived onSurveysReceived = new OnSurveysReceived(1, this, SurveysPresenter.class, "onSurveysReceived", "onSurveysReceived(Ljava/util/List;)V", 0);
        final ResultConsumer resultConsumer = new ResultConsumer(0, onSurveysReceived);
        final OnSurveysError onSurveysError = new OnSurveysError(1, this, SurveysPresenter.class, "onSurveysError", "onSurveysError(Ljava/lang/Throwable;)V", 0);
        final FailureConsumer failureConsumer = new FailureConsumer(onSurveysError, 0);
        final ConsumerObserver observer = new ConsumerObserver<>(resultConsumer, failureConsumer);
        surveys.subscribe(observer);
        // Stored only after subscribing, so the next loadSurveys call can dispose this one.
        this.surveysObserver = observer;
    }

    /**
     * Switches the screen to the surveys page: the left button is disabled, the right one enabled,
     * the web view is hidden and the overlay shown.
     */
    public final void showSurveysPage() {
        final MainActivity mainActivity = (MainActivity)this.view;
        mainActivity.getUi4().leftButton.setEnabled(false);
        mainActivity.getUi4().rightButton.setEnabled(true);
        final AnalyticsTracker analyticsTracker = mainActivity.analyticsTracker;
        // The activity's tracker must already be set. Otherwise this throws before anything on
        // screen changes.
        if (analyticsTracker == null) {
            NullChecks.throwUninitialized("analyticsTracker");
            throw null;
        }
        analyticsTracker.trackScreen("surveys_page");
        final ActivityMainBinding ui4 = mainActivity.getUi4();
        ViewVisibility.hide(ui4.webView);
        ViewVisibility.show(ui4.overlayLayout);
        ((SurveysPresenter)mainActivity.getPresenter()).updateLocationWarning();
    }
}
