/*
 * Wires the splash screen: injectMembers builds a SplashPresenter from the splash config, the
 * session repository and a SplashView, then stores it in the wrapper's presenter field.
 */
package app.inject;

import android.content.ContextWrapper;

import nl.welmerix.nipobase.presentation.splash.SplashActivity;

import injection.MembersInjector;
import dagger.internal.InstanceFactory;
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
        // passed to the presenter through InstanceFactory.
        dagger.internal.Factory splashConfig = InstanceFactory.create(ApplicationComponent.splashConfig(component));
        dagger.internal.Factory sessionRepository = InstanceFactory.create(component.sessionRepository());
        // The view wraps the activity captured at construction, but the presenter is assigned to
        // the wrapper argument, so both must be the same activity for the view and the field to
        // match.
        SplashPresenter splashPresenter = new SplashPresenter(splashConfig, sessionRepository, new SplashView(activity));
        ((SplashActivity) wrapper).presenter = splashPresenter;
    }
}
