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
import app.util.ActivityUtils;

import jvm.PropertyReference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ActivityLoginBinding;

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

    /**
     * Reads the view binding through the delegate, using the property handle at index 0 of
     * delegatedProperties.
     */
    public final ActivityLoginBinding getUi() {
        KProperty<Object> property = delegatedProperties[0];
        return (ActivityLoginBinding) this.ui.getValue(this, property);
    }

    /**
     * Hides the keyboard, clears old errors and cancels any login still running. It then checks
     * both fields and starts a new login only if both pass.
     */
    public final void attemptLogin() {
        View currentFocus = getCurrentFocus();
        int formValid = 0;
        if (currentFocus != null) {
            currentFocus.clearFocus();
            Object systemService = getSystemService("input_method");
            // Falls back to null if the service is not an InputMethodManager, and the keyboard is
            // then left as it is.
            InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
        // Moves focus onto the container so no input keeps focus after the keyboard is hidden.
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
        f4.b_2 runningLogin = loginPresenter.loginDisposable;
        // Disposing the previous subscription keeps at most one login in flight, and its result
        // can no longer reach the view.
        if (runningLogin != null) {
            d4.b_2.e(runningLogin);
        }
        int usernameValid;
        if (StringsKt.isBlank(view.getUi().usernameInput.getText())) {
            Integer error = 2131820656;
            view.getUi().usernameInput.setError(error);
            usernameValid = 0;
        } else {
            usernameValid = 1;
        }
        // The password is checked even when the username already failed, so both errors show at
        // once. formValid becomes 1 only when both checks pass.
        if (StringsKt.isBlank(view.getUi().passwordInput.getText())) {
            Integer error = 2131820652;
            view.getUi().passwordInput.setError(error);
        } else {
            formValid = usernameValid;
        }
        if (formValid != 0) {
            String username = view.getUi().usernameInput.getText();
            String password = view.getUi().passwordInput.getText();
            LoginUseCase loginUseCase = loginPresenter.loginUseCase;
            Intrinsics.checkNotNullParameter(username, "username");
            Intrinsics.checkNotNullParameter(password, "password");
            SessionRepository sessionRepository = (SessionRepository) loginUseCase.repository;
            Credentials credentials = new Credentials(username, password);
            Y3.i_2 loginRequest = sessionRepository.accountService.login(credentials);
            KindedFunction repositoryFunction = new KindedFunction(1, sessionRepository);
            FunctionAdapter repositoryMapper = new FunctionAdapter(2, repositoryFunction);
            j4.j mapped = new j4.j<>(loginRequest, repositoryMapper);
            SurveyMappingFunction sessionUpdater = new SurveyMappingFunction(sessionRepository, 1);
            KindedCallback sessionCallback = new KindedCallback(5, sessionUpdater);
            j4.d_2 loginCompletable = new j4.d_2<>(mapped, sessionCallback);
            Y3.h_2 scheduler = n4.a_2.a;
            ActivityUtils.requireNonNull("scheduler is null", scheduler);
            // The request is subscribed on scheduler and its result delivered on mainScheduler,
            // which is where the callbacks below touch the views.
            g4.h_2 subscribedOn = new g4.h_2(loginCompletable, scheduler);
            Z3.b_2 mainScheduler = Z3.a_2.a;
            if (mainScheduler == null) {
                throw new NullPointerException("scheduler == null");
            }
            g4.e_2 observedOn = new g4.e_2(subscribedOn, mainScheduler);
            KindedFunction presenterFunction = new KindedFunction(0, loginPresenter);
            FunctionAdapter onSubscribe = new FunctionAdapter(0, presenterFunction);
            e4.a_2.a_3 emptyAction = e4.a_2.b;
            Y3.a_2 login = new g4.f_2(observedOn, onSubscribe, emptyAction);
            SuccessHandler onComplete = new SuccessHandler(loginPresenter);
            MethodReference onLoginError = new MethodReference(1, loginPresenter, LoginPresenter.class, "onLoginError", "onLoginError(Ljava/lang/Throwable;)V", 0);
            KindedCallback errorCallback = new KindedCallback(0, onLoginError);
            f4.b_2 observer = new f4.b_2(errorCallback, onComplete);
            // Completion goes to SuccessHandler and any error to onLoginError on the presenter.
            login.a(observer);
            // Kept so the next attempt can dispose it before starting again.
            loginPresenter.loginDisposable = observer;
        }
    }

    /** The password's done action logs in like the button. */
    public final boolean onEditorAction(int actionId, KeyEvent event) {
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
        ActivityUtils.enableEdgeToEdge(this);
        super.onCreate(savedInstanceState);
        ActivityLoginBinding ui = getUi();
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
        // Tracked on every start, so coming back to the screen counts again. The tracker must be
        // injected before onStart or this throws.
        AnalyticsTracker analyticsTracker = this.analyticsTracker;
        if (analyticsTracker != null) {
            analyticsTracker.trackScreen("login_page");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
            throw null;
        }
    }

    public static final class Companion {
    }
}
