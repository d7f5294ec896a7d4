/*
 * Dagger factory that builds a new SessionRepository on each get() from four providers. The two
 * ApiModule instances must be configured differently: the first with classId 0 so it yields the
 * account API, the second with any other id so it yields survey link storage. If they are swapped,
 * the casts in get() throw ClassCastException.
 */
package app.session;

import api.AccountService;
import storage.SessionStore;
import storage.SettingsStore;
import storage.SurveyLinkStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionRepositoryProvider implements Factory {
    public final ApiModule accountServiceProvider;
    public final SessionStorageProvider sessionStorageProvider;
    public final Provider settingsStorageProvider;
    public final ApiModule surveyLinkStorageProvider;

    public SessionRepositoryProvider(
            final ApiModule apiModule,
            final SessionStorageProvider sessionStorageProvider,
            final Provider singletonProvider,
            final ApiModule apiModule2
    ) {
        this.accountServiceProvider = apiModule;
        this.sessionStorageProvider = sessionStorageProvider;
        this.settingsStorageProvider = singletonProvider;
        this.surveyLinkStorageProvider = apiModule2;
    }

    @Override
    public final Object get() {
        // Argument order matches the SessionRepository constructor, which rejects any null value.
        return new SessionRepository((AccountService) accountServiceProvider.get(), (SessionStore) sessionStorageProvider.get(), (SettingsStore) settingsStorageProvider.get(), (SurveyLinkStore) surveyLinkStorageProvider.get());
    }
}
