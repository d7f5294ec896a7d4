/*
 * Wires the login screen. injectMembers builds a LoginPresenter from a use case, a listener and a
 * resource wrapper, then sets it and the analytics tracker on the wrapper.
 */
package app.inject;

import android.content.ContextWrapper;

import app.session.SessionRepository;

import nl.welmerix.nipobase.presentation.login.LoginActivity;

import domain.LoginUseCase;
import injection.MembersInjector;
import login.LoginListener;
import login.LoginPresenter;
import resources.ResourceWrapper;

public final class LoginMembersInjector implements MembersInjector {
    public final ApplicationComponent component;
    public final LoginActivity activity;

    public LoginMembersInjector(final ApplicationComponent component, final LoginActivity activity) {
        this.component = component;
        this.activity = activity;
    }

    @Override
    public void injectMembers(ContextWrapper wrapper) {
        // Fields are written on the wrapper argument, while the presenter and listener are given
        // the activity captured at construction.
        LoginActivity loginActivity = (LoginActivity) wrapper;
        SessionRepository sessionRepository = component.sessionRepository();
        LoginUseCase loginUseCase = new LoginUseCase(sessionRepository);
        // The listener receives the constructor's activity and the literal 0.
        LoginListener loginListener = new LoginListener(activity, 0);
        // The use case and the resource wrapper each take the result of a separate
        // sessionRepository() call.
        ResourceWrapper resourceWrapper = new ResourceWrapper(component.sessionRepository());
        loginActivity.presenter = new LoginPresenter(activity, loginUseCase, loginListener, resourceWrapper);
        loginActivity.analyticsTracker = ApplicationComponent.analyticsTracker(component);
    }
}
