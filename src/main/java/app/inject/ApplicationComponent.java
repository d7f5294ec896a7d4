/*
 * Builds the application's object graph by hand. The constructor sets up the context, shared
 * preferences and settings storage providers, and fills a map from each activity class to a
 * provider of its injector factory. inject then hands that map to the application's dispatching
 * injector and installs the update worker's injector. Gson, the OkHttpClient, the
 * SharedPreferences and the SettingsStorage are built once and shared, while sessionRepository(),
 * splashConfig and each worker injection build fresh objects over them.
 */
package app.inject;

import android.content.Context;
import android.content.SharedPreferences;
import app.session.ApiModule;
import app.session.SessionRepository;
import app.session.SessionRepositoryProvider;
import app.session.SessionStorageProvider;
import app.session.SettingsStorage;
import com.google.gson.Gson;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Provider;
import nl.welmerix.nipobase.data.CheckForUpdatesWorker;
import nl.welmerix.nipobase.presentation.App;
import nl.welmerix.nipobase.presentation.account.AccountInfoActivity;
import nl.welmerix.nipobase.presentation.content.ContentActivity;
import nl.welmerix.nipobase.presentation.faq.FaqActivity;
import nl.welmerix.nipobase.presentation.location.LocationPermissionActivity;
import nl.welmerix.nipobase.presentation.login.LoginActivity;
import nl.welmerix.nipobase.presentation.main.MainActivity;
import nl.welmerix.nipobase.presentation.menu.MenuActivity;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;
import nl.welmerix.nipobase.presentation.splash.SplashActivity;
import nl.welmerix.nipobase.presentation.survey.SurveyActivity;
import nl.welmerix.nipobase.presentation.thankyou.ThankYouActivity;
import nl.welmerix.nipobase.presentation.wheel.WheelOfFortuneActivity;
import dagger.internal.InstanceFactory;
import storage.OnboardingStore;
import usecase.NewSurveysUseCase;
import usecase.NotificationsEnabledUseCase;
import okhttp3.OkHttpClient;

/**
 * The application's object graph, written by hand from the providers in app.inject and
 * app.session: it serves each activity's injector factory and the update worker's injector.
 * Repositories are not scoped: each sessionRepository() makes a new one.
 */
public final class ApplicationComponent extends inject.AppComponent implements Injector, AndroidInjector<App> {
    public final ApplicationComponent parent = this;
    public final App app;
    final AppContextProvider contextProvider;
    /**
     * DoubleCheck.provider builds the object on the first get() and returns that same object
     * afterwards, so every repository made here shares one Gson and one OkHttpClient.
     */
    final Provider<Gson> gsonProvider = DoubleCheck.provider(Gson::new);
    final Provider<OkHttpClient> httpClientProvider = DoubleCheck.provider(OkHttpClient::new);
    final Provider<SettingsStorage> settingsStorageProvider;
    final Map<Class<?>, Provider<?>> injectorFactories = new HashMap<>();

    public ApplicationComponent(App app) {
        this.app = app;
        // The context provider is created first because the SharedPreferencesProvider on the next
        // line is built over it.
        this.contextProvider = new AppContextProvider(apiConfig, InstanceFactory.create(app));
        SharedPreferencesProvider sharedPreferences = new SharedPreferencesProvider(apiConfig, contextProvider);
        this.preferencesProvider = DoubleCheck.provider(() -> (SharedPreferences) sharedPreferences.get());
        // Settings storage wraps the single shared SharedPreferences; the lambda reads
        // preferencesProvider only when it is first asked.
        this.settingsStorageProvider = DoubleCheck.provider(() -> new SettingsStorage(preferencesProvider.get()));
        // Keyed by activity class: inject passes this map to the dispatching injector, so an
        // activity not listed here has no factory to be found.
        injectorFactories.put(SplashActivity.class, new SplashFactoryProvider(this));
        injectorFactories.put(OnboardingActivity.class, new OnboardingFactoryProvider(this));
        injectorFactories.put(LoginActivity.class, new LoginFactoryProvider(this));
        injectorFactories.put(MainActivity.class, new MainFactoryProvider(this));
        injectorFactories.put(AccountInfoActivity.class, new AccountInfoFactoryProvider(this));
        injectorFactories.put(LocationPermissionActivity.class, new LocationPermissionFactoryProvider(this));
        injectorFactories.put(MenuActivity.class, new MenuFactoryProvider(this));
        injectorFactories.put(ContentActivity.class, new ContentFactoryProvider(this));
        // SurveyActivity and FaqActivity share the IndexedProvider class; only the index, 0 or 1,
        // tells their factories apart.
        injectorFactories.put(SurveyActivity.class, new IndexedProvider(this, 0));
        injectorFactories.put(FaqActivity.class, new IndexedProvider(this, 1));
        injectorFactories.put(WheelOfFortuneActivity.class, new WheelOfFortuneFactoryProvider(this));
        injectorFactories.put(ThankYouActivity.class, new ThankYouFactoryProvider(this));
    }

    @Override
    public SessionRepository sessionRepository() {
        // The two ApiModule instances differ in their arguments and last number: 0 takes the HTTP
        // client and Gson, and 1 takes Gson and the preferences. Method references pass the shared
        // providers' get, so nothing is built until a module calls it.
        ApiModule accountService = new ApiModule(httpClientProvider::get, gsonProvider::get, 0);
        ApiModule surveyLinkStorage = new ApiModule(gsonProvider::get, preferencesProvider::get, 1);
        SessionStorageProvider sessionStorage = new SessionStorageProvider(gsonProvider::get, preferencesProvider::get);
        // The settings storage goes in as its provider rather than as an instance, while the other
        // three are freshly made modules.
        return (SessionRepository) new SessionRepositoryProvider(accountService, sessionStorage, settingsStorageProvider, surveyLinkStorage).get();
    }

    @Override
    public Context context() {
        return (Context) contextProvider.get();
    }

    /**
     * Each call makes a new OnboardingStore over the same shared SharedPreferences.
     */
    public static OnboardingStore splashConfig(ApplicationComponent component) {
        return new OnboardingStore(component.preferencesProvider.get());
    }

    /** Gives the application its activity injector (by activity class) and its worker injector. */
    @Override
    public void inject(App application) {
        // A raw Map matches the injector's parameter type; the second map is empty, so no
        // injectors are looked up by class name.
        Map injectors = injectorFactories;
        DaggerApplication_MembersInjector.injectAndroidInjector(application,
                DispatchingAndroidInjector_Factory.newInstance(injectors, Collections.emptyMap()));
        application.checkForUpdatesWorkerInjector = workerInjector();
    }

    /** Sets the update worker's use cases. */
    public AndroidInjector<CheckForUpdatesWorker> workerInjector() {
        // Each injected worker calls sessionRepository() once, so its two use cases share one
        // repository, while separate workers get separate ones.
        return worker -> {
            SessionRepository repository = sessionRepository();
            worker.setGetNotificationsEnabled(new NotificationsEnabledUseCase(repository));
            worker.setGetNewSurveys(new NewSurveysUseCase(repository));
        };
    }
}
