package splash;

import app.session.SessionRepository;
import dagger.internal.Factory;
import storage.OnboardingStore;

/**
 * What the splash screen routes on: the onboarding flags (prefsProvider), the session
 * (sessionProvider) and the screen itself (view).
 */
public final class SplashPresenter {
    public final Factory<OnboardingStore> prefsProvider;
    public final Factory<SessionRepository> sessionProvider;
    public final SplashView view;

    public SplashPresenter(Factory<OnboardingStore> prefsProvider, Factory<SessionRepository> sessionProvider, SplashView view) {
        this.prefsProvider = prefsProvider;
        this.sessionProvider = sessionProvider;
        this.view = view;
    }
}
