/*
 * Runs the login form: it checks that the username and password fields are filled, signs in
 * through the session repository, and reports progress and errors through the LoginView methods.
 * The login button and the password field's done action both call attemptLogin, which works
 * directly on the presenter's fields. It clears field errors, disposes any login still in flight,
 * and builds an RxJava chain that runs the request on the io scheduler and delivers the result on
 * the main thread. The running subscription is stored on the presenter so that the next attempt
 * can cancel it. onStart records a screen view on each start.
 */
package nl.welmerix.nipobase.presentation.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import analytics.AnalyticsTracker;
import app.auth.Credentials;
import app.binding.ViewBindingDelegates;
import app.binding.ViewBindingProperty;
import domain.LoginUseCase;
import app.session.SessionRepository;
import app.session.SurveyMappingFunction;
import app.ui.ClickListener;
import app.ui.EditorActionReference;
import app.ui.ForwardClickListener;
import app.ui.FunctionAdapter;
import app.ui.KindedCallback;
import app.ui.KindedFunction;
import login.LoginPresenter;
import app.ui.LoginView;
import app.ui.MethodReference;
import app.ui.SuccessHandler;
import dagger.android.AndroidInjection;

import jvm.PropertyReference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityLoginBinding;
import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.internal.operators.completable.CompletablePeek;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;
import io.reactivex.internal.operators.single.SingleResumeNext;
import io.reactivex.schedulers.Schedulers;

public final class LoginActivity extends AppCompatActivity implements LoginView {
    public static final KProperty<Object>[] delegatedProperties;
    public static final LoginActivity.Companion Companion;
    public LoginPresenter presenter;
    public AnalyticsTracker analyticsTracker;
    public final ViewBindingProperty ui = ViewBindingDelegates.viewBinding(this, ActivityLoginBinding.class);

    static {
        PropertyReference uiProperty = new PropertyReference(LoginActivity.class, "getUi()Lnl/welmerix/nipobase/databinding/ActivityLoginBinding;");
        delegatedProperties = new KProperty[]{uiProperty};
        Companion = new Companion();
    }

    public LoginActivity() {
        super(R.layout.activity_login);
    }

    public final ActivityLoginBinding getUi() {
        KProperty<Object> property = delegatedProperties[0];
        return (ActivityLoginBinding) this.ui.getValue(this, property);
    }

    public final void attemptLogin() {
        View currentFocus = getCurrentFocus();
        // formValid stays 0 unless both fields pass the checks below.
        int formValid = 0;
        if (currentFocus != null) {
            // Closes the soft keyboard for whichever view had focus before the form is checked;
            // with no focused view this step is skipped.
            currentFocus.clearFocus();
            Object systemService = getSystemService("input_method");
            InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
        // Focus then moves to the form container, so no input field keeps it.
        getUi().formContainer.requestFocus();
        LoginPresenter loginPresenter = this.presenter;
        if (loginPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        // Reset the form state and cancel a login that is still running
        LoginActivity view = (LoginActivity) loginPresenter.view;
        ActivityLoginBinding binding = view.getUi();
        binding.usernameInput.clearError();
        binding.passwordInput.clearError();
        CallbackCompletableObserver runningLogin = loginPresenter.loginDisposable;
        if (runningLogin != null) {
            DisposableHelper.dispose(runningLogin);
        }
        int usernameValid;
        // Both fields are checked even when the first one fails, so both error messages can show
        // at once. Example: a blank username and a blank password set two errors, while username
        // "ann" with a blank password sets only the password error.
        if (StringsKt.isBlank(view.getUi().usernameInput.getText())) {
            Integer error = R.string.login_error_username_empty;
            view.getUi().usernameInput.setError(error);
            usernameValid = 0;
        } else {
            usernameValid = 1;
        }
        if (StringsKt.isBlank(view.getUi().passwordInput.getText())) {
            Integer error = R.string.login_error_password_empty;
            view.getUi().passwordInput.setError(error);
        } else {
            // formValid becomes 1 only when the password is filled and usernameValid is 1; a blank
            // username with a filled password leaves it at 0.
            formValid = usernameValid;
        }
        if (formValid != 0) {
            String username = view.getUi().usernameInput.getText();
            String password = view.getUi().passwordInput.getText();
            LoginUseCase loginUseCase = loginPresenter.loginUseCase;
            // Kotlin null checks: a null text throws here, before any request is built.
            Intrinsics.checkNotNullParameter(username, "username");
            Intrinsics.checkNotNullParameter(password, "password");
            SessionRepository sessionRepository = (SessionRepository) loginUseCase.repository;
            Credentials credentials = new Credentials(username, password);
            // The request Single comes from the account service with the entered credentials;
            // nothing runs until the subscribe call below.
            Single loginRequest = sessionRepository.accountService.login(credentials);
            KindedFunction repositoryFunction = new KindedFunction(1, sessionRepository);
            FunctionAdapter repositoryMapper = new FunctionAdapter(2, repositoryFunction);
            // If the request fails, its error goes to repositoryMapper, and the Single that mapper
            // returns takes the request's place; a success passes through unchanged.
            SingleResumeNext mapped = new SingleResumeNext<>(loginRequest, repositoryMapper);
            SurveyMappingFunction sessionUpdater = new SurveyMappingFunction(sessionRepository, 1);
            KindedCallback sessionCallback = new KindedCallback(5, sessionUpdater);
            // sessionCallback turns the resulting value into a Completable, so the chain completes
            // only after that step finishes.
            SingleFlatMapCompletable loginCompletable = new SingleFlatMapCompletable<>(mapped, sessionCallback);
            Scheduler scheduler = Schedulers.io();
            ObjectHelper.requireNonNull(scheduler, "scheduler is null");
            // subscribeOn io runs the request and the mapping off the main thread; observeOn below
            // moves the terminal events back to the main thread so the handlers can touch views.
            CompletableSubscribeOn subscribedOn = new CompletableSubscribeOn(loginCompletable, scheduler);
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            if (mainScheduler == null) {
                throw new NullPointerException("scheduler == null");
            }
            CompletableObserveOn observedOn = new CompletableObserveOn(subscribedOn, mainScheduler);
            KindedFunction presenterFunction = new KindedFunction(0, loginPresenter);
            FunctionAdapter onSubscribe = new FunctionAdapter(0, presenterFunction);
            Action emptyAction = Functions.EMPTY_ACTION;
            // Only the onSubscribe hook does anything; the error consumer and the remaining
            // actions are no-ops, so errors reach only the observer's error callback.
            Completable login = new CompletablePeek(observedOn, onSubscribe, Functions.emptyConsumer(), emptyAction, emptyAction, emptyAction, emptyAction);
            SuccessHandler onComplete = new SuccessHandler(loginPresenter);
            // Errors from any stage of the chain end in onLoginError on this presenter, bound
            // through a method reference.
            MethodReference onLoginError = new MethodReference(1, loginPresenter, LoginPresenter.class, "onLoginError", "onLoginError(Ljava/lang/Throwable;)V", 0);
            KindedCallback errorCallback = new KindedCallback(0, onLoginError);
            // CallbackCompletableObserver takes the error callback first and the completion action
            // second.
            CallbackCompletableObserver observer = new CallbackCompletableObserver(errorCallback, onComplete);
            login.subscribe(observer);
            // Stored so the next attemptLogin disposes it before starting another request, which
            // keeps at most one login running.
            loginPresenter.loginDisposable = observer;
        }
    }

    /** The password's done action logs in like the button. */
    public final boolean onEditorAction(int actionId, KeyEvent event) {
        // Any other action returns false, so the editor's default handling still runs.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        attemptLogin();
        return true;
    }

    @Override
    public final void showLoading(boolean loading) {
        if (loading) {
            getUi().loadingView.show(true);
        } else {
            getUi().loadingView.hide(null);
        }
    }

    /** The layout has no error line, so a login error shows as a toast. */
    @Override
    public final void showLoginError(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        ActivityLoginBinding ui = getUi();
        // The password field's editor action reaches onEditorAction through a method reference to
        // this activity.
        ui.passwordInput.setOnEditorAction(new EditorActionReference(2, this, LoginActivity.class, "onEditorAction",
                "onEditorAction(ILandroid/view/KeyEvent;)Z", 0));
        ClickListener loginClickListener = new ClickListener(0, this);
        ui.loginButton.setOnClickListener(loginClickListener);
        ForwardClickListener subtitleClickListener = new ForwardClickListener(this, 0);
        ui.subtitleText.setOnClickListener(subtitleClickListener);
    }

    @Override
    public final void onStart() {
        super.onStart();
        AnalyticsTracker analyticsTracker = this.analyticsTracker;
        if (analyticsTracker != null) {
            analyticsTracker.trackScreen("login_page");
        } else {
            // Thrown if injection did not set the tracker; the screen event is recorded on every
            // start, including a return from the background.
            Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
            throw null;
        }
    }

    public static final class Companion {
    }
}
