/*
 * Members-injector factory that casts the wrapper to LoginActivity, failing for any other type,
 * and returns a LoginMembersInjector for this component and activity.
 */
package app.inject;

import android.content.ContextWrapper;

import nl.welmerix.nipobase.presentation.login.LoginActivity;

import injection.MembersInjector;

public final class LoginFactory implements MembersInjector.Factory {
    public final ApplicationComponent component;

    public LoginFactory(final ApplicationComponent component) {
        this.component = component;
    }

    @Override
    public final MembersInjector create(final ContextWrapper wrapper) {
        ((LoginActivity) wrapper).getClass();
        return new LoginMembersInjector(component, (LoginActivity) wrapper);
    }
}
