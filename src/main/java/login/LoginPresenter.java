/*
 * Turns login progress into view updates. onLoginStarted shows loading. Success and failure both
 * hide loading first; success then hands over to the listener, and failure shows a message picked
 * by the error's type.
 */
package login;

import app.ui.LoginView;
import domain.LoginUseCase;
import errors.NotLoggedInException;
import nl.welmerix.nipobase.R;
import resources.ResourceWrapper;
import io.reactivex.internal.observers.CallbackCompletableObserver;

/**
 * Follows a login request: LoginActivity builds and subscribes it, and keeps it in
 * loginDisposable. Refused credentials (401) and any other failure show different messages.
 */
public final class LoginPresenter {
    public final LoginView view;
    public final LoginUseCase loginUseCase;
    public final LoginListener listener;
    public final ResourceWrapper resources;
    public CallbackCompletableObserver loginDisposable;

    public LoginPresenter(LoginView view, LoginUseCase loginUseCase, LoginListener listener, ResourceWrapper resources) {
        this.view = view;
        this.loginUseCase = loginUseCase;
        this.listener = listener;
        this.resources = resources;
    }

    public final void onLoginStarted() {
        view.showLoading(true);
    }

    public final void onLoginSuccess() {
        view.showLoading(false);
        // Loading is hidden before navigating, because onLoggedIn finishes the activity.
        listener.onLoggedIn();
    }

    public final void onLoginError(Throwable error) {
        view.showLoading(false);
        // Only a NotLoggedInException selects the credentials message; a ServerException or any
        // other Throwable gets the server message.
        view.showLoginError(error instanceof NotLoggedInException ? R.string.login_error_credentials : R.string.login_error_server);
    }
}
