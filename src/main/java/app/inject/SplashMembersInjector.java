package app.inject;

import android.content.ContextWrapper;

import nl.welmerix.nipobase.presentation.splash.SplashActivity;

import injection.MembersInjector;
import instances.InstanceProvider;
import splash.SplashPresenter;
import splash.SplashView;

public final class SplashMembersInjector implements MembersInjector {
    public final ApplicationComponent component;
    public final SplashActivity activity;

    public SplashMembersInjector(final ApplicationComponent component, final SplashActivity activity) {
        this.component = component;
        this.activity = activity;
    }

    @Override
    public void injectMembers(ContextWrapper wrapper) {
        // The config and repository are fetched from the component once, at injection time, and
        // passed to the presenter through InstanceProvider.
        InstanceProvider splashConfig = new InstanceProvider(ApplicationComponent.splashConfig(component));
        InstanceProvider sessionRepository = new InstanceProvider(component.sessionRepository());
        // The view wraps the activity given at construction, while the presenter is stored on the
        // passed wrapper.
        SplashPresenter splashPresenter = new SplashPresenter(splashConfig, sessionRepository, new SplashView(activity));
        ((SplashActivity) wrapper).presenter = splashPresenter;
    }
}
