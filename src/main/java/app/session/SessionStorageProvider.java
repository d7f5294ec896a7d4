package app.session;

import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Each get() creates a new SharedPrefsSessionStorage. The state lives in the shared preferences,
 * not in the instance.
 */
public final class SessionStorageProvider implements X3.b_2 {
    public final o4.a_2<Gson> gsonProvider;
    public final X3.d_2 preferencesProvider;

    public SessionStorageProvider(o4.a_2 lazy, X3.d_2 baseProvider) {
        this.gsonProvider = lazy;
        this.preferencesProvider = baseProvider;
    }

    @Override
    public final Object get() {
        return new SharedPrefsSessionStorage(this.gsonProvider.get(), (SharedPreferences) this.preferencesProvider.get());
    }
}
