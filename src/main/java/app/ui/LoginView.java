package app.ui;

/** What the login presenter shows. */
public interface LoginView {

    void showLoading(boolean loading);

    void showLoginError(int messageId);
}
