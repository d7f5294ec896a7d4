/*
 * Members-injector factory that casts the wrapper to SplashActivity, failing for other types, and
 * returns a SplashMembersInjector for this component and that activity.
 */
package app.inject;

import android.content.ContextWrapper;

import nl.welmerix.nipobase.presentation.splash.SplashActivity;

import injection.MembersInjector;

public final class SplashFactory implements MembersInjector.Factory {
    public final ApplicationComponent component;

    public SplashFactory(final ApplicationComponent component) {
        this.component = component;
    }

    @Override
    public final MembersInjector create(final ContextWrapper wrapper) {
        ((SplashActivity) wrapper).getClass();
        return new SplashMembersInjector(component, (SplashActivity) wrapper);
    }
}
