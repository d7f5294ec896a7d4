/*
 * Dagger factory that builds a new SharedPrefsSessionStorage on each get() from a Gson provider
 * and a SharedPreferences provider.
 */
package app.session;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionStorageProvider implements Factory {
    public final Provider<Gson> gsonProvider;
    public final Provider preferencesProvider;

    public SessionStorageProvider(Provider lazy, Provider baseProvider) {
        this.gsonProvider = lazy;
        this.preferencesProvider = baseProvider;
    }

    @Override
    public final Object get() {
        return new SharedPrefsSessionStorage(this.gsonProvider.get(), (SharedPreferences) this.preferencesProvider.get());
    }
}
