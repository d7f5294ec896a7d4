/*
 * An RxJava Action for a completed login: running it tells the presenter, which hides loading and
 * hands over to its listener.
 */
package app.ui;

import io.reactivex.functions.Action;

import login.LoginPresenter;

/** Completes a login on the presenter. */
public final class SuccessHandler implements Action {
    public final LoginPresenter presenter;

    public SuccessHandler(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.onLoginSuccess();
    }
}
