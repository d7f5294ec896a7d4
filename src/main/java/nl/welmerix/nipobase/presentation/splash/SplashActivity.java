/*
 * Splash screen that routes the user from the injected presenter's state. A logged-in session goes
 * to MainActivity. Otherwise a completed-onboarding preference goes to LoginActivity, and anything
 * else goes to OnboardingActivity in ONBOARDING mode. Injection in onCreate must come before the
 * routing task reads presenter. onStart and onStop share the timer field so a stop can cancel
 * routing that is still pending.
 */
package nl.welmerix.nipobase.presentation.splash;

import app.session.SessionRepository;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import surveytype.SurveyType;
import dagger.android.AndroidInjection;
import storage.OnboardingStore;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;

import splash.SplashPresenter;
import splash.SplashView;

import nl.welmerix.nipobase.presentation.login.LoginActivity;
import nl.welmerix.nipobase.presentation.main.MainActivity;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

public final class SplashActivity extends AppCompatActivity {
    public SplashPresenter presenter;
    /**
     * Holds the timer from the latest onStart, which is the one onStop cancels. onStart always
     * creates a new one because a cancelled java.util.Timer throws IllegalStateException if asked
     * to schedule again.
     */
    private Timer timer;

    @Override
    public final void onCreate(Bundle bundle) {
        // Injection runs before super.onCreate so presenter is set before the delayed route reads
        // it.
        AndroidInjection.inject(this);
        super.onCreate(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Routing runs on the main thread one second after every onStart, unless onStop cancels it
        // first; each branch finishes this activity and starts the next one without a transition
        // animation.
        timer = new Timer();
        final Runnable route = new Runnable() {
            @Override
            public final void run() {
                SplashPresenter presenter = SplashActivity.this.presenter;
                // presenter is a late-init field: if injection never set it, routing throws
                // instead of continuing with null.
                if (presenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
                boolean isLoggedIn = presenter.sessionProvider.get().isLoggedIn();
                Activity activity = ((SplashView) presenter.view).activity;
                if (isLoggedIn) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    // Passing 0, 0 right after finish turns off the transition animation, so the
                    // splash disappears without one.
                    activity.overridePendingTransition(0, 0);
                } else if (presenter.prefsProvider.get().preferences.getBoolean("nl.welmerix.nipobase.data.onboarding.onboardingCompleted", false)) {
                    Intent intent2 = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent2);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    OnboardingActivity.IntentFactory intentFactory = OnboardingActivity.IntentFactory;
                    SurveyType screenMode = SurveyType.ONBOARDING;
                    intentFactory.getClass();
                    Intent intent3 = OnboardingActivity.IntentFactory.createIntent(activity, screenMode);
                    activity.startActivity(intent3);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        };
        timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                // TimerTask runs on the timer's own background thread; startActivity and finish
                // must run on the main thread, so the routing is posted there.
                runOnUiThread(route);
            }
        }, 1000L);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cancelling drops the task if it has not yet fired; if it already ran, this only ends the
        // timer's thread.
        timer.cancel();
    }
}
