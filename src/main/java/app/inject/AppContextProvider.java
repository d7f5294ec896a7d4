/*
 * Dagger factory that takes the App supplied by the wrapped factory and returns its application
 * Context; of the constructor arguments, only the factory is kept.
 */
package app.inject;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.presentation.App;

import modules.ProvidersModule;
import dagger.internal.Factory;

public final class AppContextProvider implements Factory {
    public final Factory provider;

    public AppContextProvider(final ProvidersModule module, final Factory provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        App app = (App) provider.get();
        // Both Kotlin checks throw when the App or its application context is null, so get never
        // hands back null.
        Intrinsics.checkNotNullParameter(app, "app");
        Context appContext = app.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
        return appContext;
    }
}
