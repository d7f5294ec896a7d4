/*
 * One class carries several unrelated behaviours, selected by kind and by two untyped fields,
 * target and dependency, that each constructor fills differently. The kind 0 constructor stores a
 * survey view and its holder for the stop-survey dialog. injectMembers builds presenters from an
 * app component, taking the case 8 branch for the account screen and the default branch for the
 * main screen. Kind 6 trims oversized stack traces, and kind 3 chains a report upload after
 * settings arrive. The other methods cast the fields without checking kind, so calling a method on
 * an instance built for a different purpose fails with ClassCastException.
 */
package app.survey;

import app.timeutil.TimeUtils;

import stacktrace.MiddleOutStrategy;

import config.Builder;
import aaid.AaidSync;

import kotlin.jvm.internal.Intrinsics;

import listeners.FailureListener;

import app.session.SessionRepository;

import triggers.AppContext;
import triggers.MeasurementLog;
import triggers.FeatureFlags;
import triggers.LogValue;
import triggers.RetryScheduler;
import app.sensors.SensorHub;
import triggers.TriggerListener;
import triggers.TriggerRegistrar;

import reporting.CrashReportController;
import reporting.SettingsTask;

import inject.AppComponent;
import app.inject.ZoneIdProvider;

import app.sensing2.SensingModule;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import stacktrace.StackTraceTrimmer;

import settings.AppSettings;

import com.google.android.gms.internal.measurement.K_2;
import com.google.android.gms.internal.measurement.Q1_2;
import com.google.android.gms.internal.measurement.T1_2;
import com.google.android.gms.internal.measurement.U1_2;
import com.google.android.gms.internal.measurement.W1_2;
import com.google.android.gms.internal.measurement.X1_2;
import com.google.android.gms.internal.measurement.Y1_2;
import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.g2_2;
import com.google.android.gms.internal.measurement.q_2;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import resources.ResourceWrapper;
import analytics.AnalyticsTracker;
import modules.ActivityModule;
import app.permissions.Provider;
import api.ApiConfig;
import account.AccountRepository;
import app.settings.SettingsStore;
import app.data.SurveyRepository;
import client.ClientFactory;
import dagger.internal.InstanceFactory;
import aaid.AdvertisingIdReader;
import account.AccountPreferences;
import app.location.LocationResearchStarter;
import timezone.ZoneClock;
import accountinfo.AccountInfoPresenter;
import app.presentation.listeners.CallbackAdapter;
import injection.MembersInjector;
import app.presentation.listeners.SurveysPresenter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.presentation.account.AccountInfoActivity;
import nl.welmerix.nipobase.presentation.main.MainActivity;
import nl.welmerix.nipobase.presentation.survey.SurveyActivity;

public final class ActivityInjector implements SuccessContinuation, K_2, StackTraceTrimmer, FailureListener, MembersInjector {
    // Selects which of the shared behaviours this instance provides.
    public final int kind;
    /**
     * The meaning of this field depends on the constructor used, and every method that reads it
     * casts it to the type it expects.
     */
    public Object target;
    public Object dependency;

    /**
     * Leaves target and dependency null, so any method that dereferences them fails on this
     * instance.
     */
    public ActivityInjector() {
        this.kind = 5;
    }

    /**
     * The two objects are stored in crossed order: obj goes to dependency and obj2 goes to target.
     * injectMembers therefore expects the app component as obj and the activity as obj2.
     */
    public ActivityInjector(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj2;
        this.dependency = obj;
    }

    /**
     * Here the order is direct: obj becomes target and the Serializable becomes dependency.
     */
    public ActivityInjector(Object obj, Serializable serializable, int i) {
        this.kind = i;
        this.target = obj;
        this.dependency = serializable;
    }

    /**
     * Kind 0 holds the survey view in target for showStopSurveyDialog and the activity holder in
     * dependency.
     */
    public ActivityInjector(SurveyView surveyView, ActivityHolder activityHolder) {
        this.kind = 0;
        Intrinsics.checkNotNullParameter(surveyView, "view");
        this.target = surveyView;
        this.dependency = activityHolder;
    }

    /**
     * Kind 6: trimStackTrace uses the trimmer array, with a MiddleOutStrategy as the last fallback.
     */
    public ActivityInjector(StackTraceTrimmer[] stackTraceTrimmerArr) {
        this.kind = 6;
        this.target = stackTraceTrimmerArr;
        this.dependency = new MiddleOutStrategy(21);
    }

    /**
     * Kind 3: then reads the controller from dependency and the executor from target.
     */
    public ActivityInjector(CrashReportController controller, ExecutorService executorService, String str) {
        this.kind = 3;
        this.dependency = controller;
        this.target = executorService;
    }

    /**
     * Needs target to be a SurveyActivity, because the SurveyView is cast straight to it.
     * Confirming runs StopSurveyConfirmListener, which finishes the survey, and cancelling runs
     * StopSurveyCancelListener, which only dismisses the dialog.
     */
    public final void showStopSurveyDialog() {
        SurveyActivity surveyActivity = (SurveyActivity) ((SurveyView) this.target);
        // getClass here acts as an early null check, throwing NullPointerException before any
        // dialog work if target is null.
        surveyActivity.getClass();
        AlertDialog.Builder builder = new AlertDialog.Builder(surveyActivity);
        builder.setMessage(surveyActivity.getText(R.string.survey_stop_message));
        StopSurveyConfirmListener stopSurveyConfirmListener = new StopSurveyConfirmListener(surveyActivity);
        // Button labels are read through the builder's context, which may be a themed wrapper,
        // while the message text is read from the activity.
        Context context = builder.getContext();
        builder.setPositiveButton(context.getText(R.string.survey_stop_confirm), stopSurveyConfirmListener);
        StopSurveyCancelListener stopSurveyCancelListener = new StopSurveyCancelListener(surveyActivity);
        builder.setNegativeButton(context.getText(R.string.survey_stop_cancel), stopSurveyCancelListener);
        builder.create().show();
    }

    @Override
    public final config.Builder b(q_2 element) {
        config.Builder copy = ((config.Builder) this.target).copy();
        String str = (String) this.dependency;
        copy.set(str, element);
        HashMap hashMap = (HashMap) copy.values;
        Boolean bool = Boolean.TRUE;
        hashMap.put(str, bool);
        return copy;
    }

    @Override
    public final void injectMembers(ContextWrapper contextWrapper) {
        // Every kind except 8 takes the default branch. The object being injected is the
        // parameter, but all dependencies are built around the activity stored in target. A
        // parameter of the wrong activity type fails with ClassCastException.
        switch (this.kind) {
            default: {
                MainActivity mainActivity = (MainActivity) contextWrapper;
                MainActivity mainActivity2 = (MainActivity) this.target;
                // Written fully qualified because this package has its own ActivityHolder class,
                // which appears further down for the research starter and the permissions
                // provider.
                app.presentation.listeners.ActivityHolder mainActivityHolder = new app.presentation.listeners.ActivityHolder(mainActivity2);
                AppComponent appComponent = (AppComponent) this.dependency;
                SessionRepository sessionRepository = appComponent.sessionRepository();
                // InstanceFactory wraps this already built repository, so the presenter gets a
                // provider whose get returns that same instance every time.
                dagger.internal.Factory sessionProvider = InstanceFactory.create(sessionRepository);
                SessionRepository sessionRepository2 = appComponent.sessionRepository();
                SurveyRepository surveyRepository = new SurveyRepository(sessionRepository2);
                SessionRepository sessionRepository3 = appComponent.sessionRepository();
                Provider activityModule = new Provider(sessionRepository3);
                Context context = appComponent.context();
                ResourceWrapper resourceWrapper = new ResourceWrapper(context);
                Context context1 = appComponent.context();
                SensorHub dateFormatter = new SensorHub(context1);
                AdvertisingIdReader advertisingIdReader = new AdvertisingIdReader(mainActivity2);
                SharedPreferences sharedPreferences = appComponent.preferencesProvider.get();
                AccountPreferences preferencesHelper = new AccountPreferences(sharedPreferences);
                SessionRepository sessionRepository5 = appComponent.sessionRepository();
                AaidSync aaidSync = new AaidSync(advertisingIdReader, preferencesHelper, sessionRepository5);
                SessionRepository sessionRepository6 = appComponent.sessionRepository();
                AccountRepository accountRepository = new AccountRepository(sessionRepository6);
                ClientFactory clientFactory = AppComponent.clientFactory(appComponent);
                ApiConfig apiConfig = appComponent.apiConfig;
                ZoneClock provideZone = ZoneIdProvider.provideZone(apiConfig);
                // The arguments are (Object, ZoneClock, int), so the only matching constructor is
                // the Serializable one. This gives kind 7, with the client factory in target and
                // the zone clock in dependency.
                ActivityInjector activityInjector = new ActivityInjector(clientFactory, provideZone, 7);
                ClientFactory clientFactory2 = AppComponent.clientFactory(appComponent);
                ZoneClock provideZone2 = ZoneIdProvider.provideZone(apiConfig);
                SettingsStore settingsStore = new SettingsStore(clientFactory2, provideZone2);
                SessionRepository sessionRepository7 = appComponent.sessionRepository();
                ClientFactory clientFactory3 = AppComponent.clientFactory(appComponent);
                SensingModule sensingModule = new SensingModule(mainActivity2, sessionRepository7, clientFactory3);
                ClientFactory clientFactory4 = AppComponent.clientFactory(appComponent);
                ActivityHolder activityWrapper = new ActivityHolder(mainActivity2);
                LocationResearchStarter researchStarter = new LocationResearchStarter(sensingModule, clientFactory4, activityWrapper);
                ClientFactory clientFactory5 = AppComponent.clientFactory(appComponent);
                SensorHub researchStatus = new SensorHub(clientFactory5);
                AppComponent.clientFactory(appComponent);
                TimeUtils timeUtils = new TimeUtils(18);
                ActivityHolder activityWrapper2 = new ActivityHolder(mainActivity2);
                Provider locationPermissions = new Provider(activityWrapper2);
                ClientFactory clientFactory6 = AppComponent.clientFactory(appComponent);
                AccountRepository accountRepository2 = new AccountRepository(clientFactory6);
                ClientFactory clientFactory7 = AppComponent.clientFactory(appComponent);
                SurveyRepository sessionTracker2 = new SurveyRepository(clientFactory7);
                ClientFactory clientFactory8 = AppComponent.clientFactory(appComponent);
                Provider activityModule3 = new Provider(clientFactory8);
                AnalyticsTracker analyticsTracker2 = AppComponent.analyticsTracker(appComponent);
                CallbackAdapter callbackAdapter = new CallbackAdapter(analyticsTracker2);
                // The order must match the SurveysPresenter constructor. Several parameters share
                // a type (three Provider, two each of SurveyRepository, AccountRepository and
                // SensorHub), so a swap still compiles.
                mainActivity.presenter = new SurveysPresenter(mainActivity2, mainActivityHolder, sessionProvider, surveyRepository, activityModule, resourceWrapper, dateFormatter, aaidSync, accountRepository, activityInjector, settingsStore, researchStarter, researchStatus, timeUtils, locationPermissions, accountRepository2, sessionTracker2, activityModule3, callbackAdapter);
                // The tracker comes from the component; the third presenter argument only holds
                // the session repository.
                mainActivity.analyticsTracker = AppComponent.analyticsTracker(appComponent);
                return;
            }
            // Builds the account screen presenter from the same two fields, with the account
            // activity in target and the app component in dependency.
            case 8: {
                AccountInfoActivity accountInfoActivity = (AccountInfoActivity) contextWrapper;
                AccountInfoActivity accountInfoActivity2 = (AccountInfoActivity) this.target;
                ActivityModule activityModule4 = new ActivityModule(accountInfoActivity2);
                AppComponent appComponent2 = (AppComponent) this.dependency;
                SessionRepository sessionRepository8 = appComponent2.sessionRepository();
                // ResourceWrapper is built twice, once around the session repository and once
                // around the context. The presenter receives them in that order, and since both
                // have the same type, a swap would still compile.
                ResourceWrapper resourceWrapper2 = new ResourceWrapper(sessionRepository8);
                Context context2 = appComponent2.context();
                ResourceWrapper resourceWrapper3 = new ResourceWrapper(context2);
                AnalyticsTracker analyticsTracker3 = AppComponent.analyticsTracker(appComponent2);
                accountInfoActivity.presenter = new AccountInfoPresenter(accountInfoActivity2, activityModule4, resourceWrapper2, resourceWrapper3, analyticsTracker3);
                return;
            }
        }
    }

    @Override
    public final StackTraceElement[] trimStackTrace(StackTraceElement[] stackTraceElementArr) {
        // Traces of at most 1024 frames come back as is. Longer ones go to the first trimmer and
        // then, if still longer than 1024, to the MiddleOutStrategy fallback.
        if (stackTraceElementArr.length <= 1024) {
            return stackTraceElementArr;
        }
        // When the trace exceeds 1024 frames, target must hold the trimmer array from the kind 6
        // constructor, and dependency the fallback strategy.
        StackTraceTrimmer[] stackTraceTrimmerArr = (StackTraceTrimmer[]) this.target;
        StackTraceElement[] stackTraceElementArr2 = stackTraceElementArr;
        // Only index 0 is visited, so the array must hold at least one trimmer or an
        // ArrayIndexOutOfBoundsException follows.
        for (int i = 0; i < 1; i++) {
            StackTraceTrimmer stackTraceTrimmer = stackTraceTrimmerArr[i];
            if (stackTraceElementArr2.length <= 1024) {
                break;
            }
            stackTraceElementArr2 = stackTraceTrimmer.trimStackTrace(stackTraceElementArr);
        }
        // Example: a 3000-frame trace that the first trimmer cuts to 1500 still exceeds 1024 and
        // goes through the middle-out fallback; if it is cut to 900, it is returned as is.
        return stackTraceElementArr2.length > 1024 ? ((MiddleOutStrategy) this.dependency).trimStackTrace(stackTraceElementArr2) : stackTraceElementArr2;
    }

    /**
     * Handles a failed async trigger registration for the registrar in dependency and the listener
     * in target. It first resets the registrar and clears its registering flag. It then either
     * cancels and logs an error, or requeues the listener and retries with backoff.
     */
    public final void onRegisterTriggerFailed(Throwable th) {
        TriggerRegistrar triggerRegistrar = (TriggerRegistrar) this.dependency;
        triggerRegistrar.reset();
        triggerRegistrar.registering = false;
        AppContext appContext = (AppContext) triggerRegistrar.app;
        // With the async feature flag off, pending work is cancelled, the error is logged, and the
        // listener is not put back in the queue.
        if (!appContext.options.isEnabled(null, FeatureFlags.REGISTER_TRIGGER_ASYNC)) {
            triggerRegistrar.cancelPending();
            triggerRegistrar.getLog().errorLogger.log("registerTriggerAsync failed with throwable", th);
            return;
        }
        // The listener is queued before the backoff check, so it stays pending even on the path
        // where no retry is scheduled.
        triggerRegistrar.pendingTriggers().add((TriggerListener) this.target);
        // The delay doubles per failure; past 64 seconds it is reset and no retry is scheduled.
        if (triggerRegistrar.backoffSeconds > 64) {
            triggerRegistrar.backoffSeconds = 1;
            triggerRegistrar.getLog().warnLogger.warn("registerTriggerAsync failed. May try later. App ID, throwable", MeasurementLog.wrap(appContext.getAppInfo().getAppId()), MeasurementLog.wrap(th.toString()));
            return;
        }
        MeasurementLog log = triggerRegistrar.getLog();
        String appId = appContext.getAppInfo().getAppId();
        LogValue appIdValue = MeasurementLog.wrap(appId);
        LogValue delayValue = MeasurementLog.wrap(String.valueOf(triggerRegistrar.backoffSeconds));
        LogValue errorValue = MeasurementLog.wrap(th.toString());
        log.warnLogger.warn("registerTriggerAsync failed. App ID, delay in seconds, throwable", appIdValue, delayValue, errorValue);
        // Starting from 1, successive failures schedule retries after 1, 2, 4, 8, 16, 32 and 64
        // seconds. The next failure finds 128, resets the value to 1 and only logs a warning.
        int delay = triggerRegistrar.backoffSeconds;
        RetryScheduler retryScheduler = triggerRegistrar.retryTimer;
        // The retry scheduler is created on the first retry, stored on the registrar, and reused
        // for later failures.
        if (retryScheduler == null) {
            retryScheduler = new RetryScheduler(triggerRegistrar, appContext);
            triggerRegistrar.retryTimer = retryScheduler;
        }
        // The delay is multiplied by 1000 before scheduling, so a backoff of 8 passes 8000.
        // Doubling happens afterwards, so this failure uses the value from before the shift.
        retryScheduler.schedule(delay * 1000);
        triggerRegistrar.backoffSeconds <<= 1;
    }

    /**
     * Resolves the value for the key string in dependency, first from a shared cache guarded by
     * its own monitor, and otherwise by querying the content resolver of the object in target. It
     * returns null when no value exists or the provider cannot be reached.
     */
    public final Object getGservicesValue() {
        g2_2 holder = (g2_2) this.target;
        String key = (String) this.dependency;
        ContentResolver contentResolver = holder.a.getContentResolver();
        U1_2 cache = Q1_2.a;
        // A missing resolver throws instead of returning null, so callers cannot tell an absent
        // value apart from a setup error.
        if (contentResolver == null) {
            cache.getClass();
            throw new IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()");
        }
        Object version;
        synchronized (cache) {
            // On first use, the code creates the key map with capacity 16 and load factor 1.0,
            // sets a fresh version token, and registers a content observer on the provider URI
            // with descendants included.
            if (cache.b == null) {
                cache.a.set(false);
                cache.b = new HashMap(16, 1.0f);
                cache.g = new Object();
                contentResolver.registerContentObserver(T1_2.a, true, new W1_2(cache));
            } else if (cache.a.getAndSet(false)) {
                cache.b.clear();
                cache.c.clear();
                cache.d.clear();
                cache.e.clear();
                cache.f.clear();
                cache.g = new Object();
                cache.h = false;
            }
            // The token captured under the lock lets the store at the end detect a reset that
            // happened while the query ran unlocked.
            version = cache.g;
            // A stored entry is returned even when its value is null, because a null query result
            // is cached as well and then stands for no row.
            if (cache.b.containsKey(key)) {
                String cached = cache.b.get(key);
                return cached != null ? cached : null;
            }
            // Any key that starts with one of the configured prefixes is served only from the bulk
            // load of all prefixes. Such a key never reaches the single-key query below and yields
            // null when absent.
            for (String prefix : cache.i) {
                if (key.startsWith(prefix)) {
                    if (!cache.h) {
                        String[] prefixes = cache.i;
                        try {
                            X1_2 loader = cache.j;
                            e0_2 converter = new e0_2();
                            loader.getClass();
                            HashMap map = X1_2.a(contentResolver, prefixes, converter);
                            // Keys already present in any of the four other maps are removed from
                            // the loaded batch before it is merged into the key map.
                            if (!map.isEmpty()) {
                                Set keySet = map.keySet();
                                keySet.removeAll(cache.c.keySet());
                                keySet.removeAll(cache.d.keySet());
                                keySet.removeAll(cache.e.keySet());
                                keySet.removeAll(cache.f.keySet());
                            }
                            if (!map.isEmpty()) {
                                // When the key map is empty, the batch itself becomes the map,
                                // saving a copy.
                                if (cache.b.isEmpty()) {
                                    cache.b = map;
                                } else {
                                    cache.b.putAll(map);
                                }
                            }
                            // The marker is set only after a successful load, so a failed load is
                            // attempted again on the next prefixed lookup.
                            cache.h = true;
                        } catch (Y1_2 e) {
                            // Prefix values stay unloaded; only the current cache is consulted.
                        }
                        if (cache.b.containsKey(key)) {
                            String loaded = cache.b.get(key);
                            return loaded != null ? loaded : null;
                        }
                    }
                    return null;
                }
            }
        }
        String value;
        try {
            cache.j.getClass();
            // The query runs outside the lock, with the key as its only selection argument; the
            // value comes from column 1 of the first row, or null when there are no rows.
            Cursor cursor = contentResolver.query(T1_2.a, null, null, new String[]{key}, null);
            try {
                if (cursor == null) {
                    // A null cursor is handled like a provider failure: the catch below returns
                    // null and nothing is cached.
                    throw new Y1_2("Failed to connect to GservicesProvider");
                }
                if (cursor.moveToFirst()) {
                    value = cursor.getString(1);
                } else {
                    value = null;
                }
            } catch (Throwable th) {
                // On any error the cursor is closed before rethrowing; a failure during close is
                // attached as suppressed so the first error is not lost.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            cursor.close();
        } catch (Y1_2 e) {
            return null;
        }
        if (value != null && value.equals(null)) {
            value = null;
        }
        synchronized (cache) {
            // Only cache the result if the cache was not reset in the meantime.
            if (version == cache.g) {
                cache.b.put(key, value);
            }
        }
        if (value != null) {
            return value;
        }
        return null;
    }

    @Override
    public final Task then(Object obj) {
        Task valueTaskWhenAll;
        if (((AppSettings) obj) == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            valueTaskWhenAll = Tasks.forResult(null);
        } else {
            CrashReportController controller = (CrashReportController) this.dependency;
            valueTaskWhenAll = Tasks.whenAll((List) Arrays.asList(new Task[]{SettingsTask.of(controller.settings), controller.settings.uploader.submit((ExecutorService) this.target, null)}));
        }
        return valueTaskWhenAll;
    }
}
