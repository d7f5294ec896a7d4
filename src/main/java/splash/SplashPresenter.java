package splash;

import app.session.SessionRepository;
import instances.InstanceProvider;
import storage.OnboardingStore;

/**
 * What the splash screen routes on: the onboarding flags (prefsProvider), the session
 * (sessionProvider) and the screen itself (view).
 */
public final class SplashPresenter {
    public final InstanceProvider<OnboardingStore> prefsProvider;
    public final InstanceProvider<SessionRepository> sessionProvider;
    public final SplashView view;

    public SplashPresenter(InstanceProvider<OnboardingStore> prefsProvider, InstanceProvider<SessionRepository> sessionProvider, SplashView view) {
        this.prefsProvider = prefsProvider;
        this.sessionProvider = sessionProvider;
        this.view = view;
    }
}
