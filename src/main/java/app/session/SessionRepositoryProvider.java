package app.session;

import api.AccountService;
import storage.SessionStore;
import storage.SettingsStore;
import storage.SurveyLinkStore;

/**
 * Each get() creates a new SessionRepository from the current products of its four providers.
 */
public final class SessionRepositoryProvider implements X3.b_2 {
    public final ApiModule accountServiceProvider;
    public final SessionStorageProvider sessionStorageProvider;
    public final X3.c_2 settingsStorageProvider;
    public final ApiModule surveyLinkStorageProvider;

    public SessionRepositoryProvider(
            final ApiModule apiModule,
            final SessionStorageProvider sessionStorageProvider,
            final X3.c_2 singletonProvider,
            final ApiModule apiModule2
    ) {
        // apiModule must use classId 0 to yield the AccountService, and apiModule2 another classId
        // to yield the SurveyLinkStorage. The casts in get() fail otherwise.
        this.accountServiceProvider = apiModule;
        this.sessionStorageProvider = sessionStorageProvider;
        this.settingsStorageProvider = singletonProvider;
        this.surveyLinkStorageProvider = apiModule2;
    }

    @Override
    public final Object get() {
        return new SessionRepository((AccountService) accountServiceProvider.get(), (SessionStore) sessionStorageProvider.get(), (SettingsStore) settingsStorageProvider.get(), (SurveyLinkStore) surveyLinkStorageProvider.get());
    }
}
