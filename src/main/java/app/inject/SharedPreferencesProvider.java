/*
 * Dagger factory that resolves the application Context through AppContextProvider and returns the
 * app's default SharedPreferences for it; the module argument is not kept.
 */
package app.inject;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

import modules.ProvidersModule;
import dagger.internal.Factory;

public final class SharedPreferencesProvider implements Factory {
    public final AppContextProvider provider;

    public SharedPreferencesProvider(final ProvidersModule module, final AppContextProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // The context comes from a fresh provider.get() on each call, and
        // getDefaultSharedPreferences opens the app's default preferences file for it.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((Context) provider.get());
        // Throws if the preferences come back null, so callers never receive null.
        Intrinsics.checkNotNullExpressionValue(sp, "getDefaultSharedPreferences(...)");
        return sp;
    }
}
