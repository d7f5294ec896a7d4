/*
 * Assembles the menu presenter from three things the component gives: the application context, one
 * SharedPreferences instance and the session repository. Each is wrapped for the collaborator that
 * needs it. The presenter and a tracker are then stored on the activity being injected.
 */
package menu;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import analytics.AnalyticsTracker;

import app.inject.ApplicationComponent;
import app.location.LocationConsent;
import app.location.LocationPermissionChecker;
import app.menu.ActivityContext;
import app.menu.MenuPresenter;

import injection.MembersInjector;

import nl.welmerix.nipobase.presentation.menu.MenuActivity;

import resources.ResourceWrapper;

import storage.OnboardingStore;

import usecase.NotificationsEnabledUseCase;

/**
 * Sets the menu screen's presenter and tracker.
 */
public final class MenuMembersInjector implements MembersInjector {
    public final ApplicationComponent component;
    public final MenuActivity activity;

    public MenuMembersInjector(final ApplicationComponent component, final MenuActivity activity) {
        this.component = component;
        this.activity = activity;
    }

    @Override
    public void injectMembers(ContextWrapper wrapper) {
        MenuActivity menuActivity = (MenuActivity) wrapper;
        Context context = component.context();
        // This one preferences object backs the permission checker and all three OnboardingStore
        // instances, so they all read the same stored values.
        SharedPreferences preferences = component.preferencesProvider.get();
        ActivityContext activityContext = new ActivityContext(activity, new ResourceWrapper(context));
        // The session repository reaches the presenter twice: inside this ResourceWrapper and
        // inside the notifications use case.
        ResourceWrapper sessionHolder = new ResourceWrapper(component.sessionRepository());
        NotificationsEnabledUseCase notificationsEnabled = new NotificationsEnabledUseCase(component.sessionRepository());
        AnalyticsTracker tracker = ApplicationComponent.analyticsTracker(component);
        // Three separate OnboardingStore objects share the same preferences; their positions in
        // the argument list decide which parameter each fills.
        menuActivity.presenter = new MenuPresenter(activity, activityContext, sessionHolder, notificationsEnabled, tracker,
                new LocationPermissionChecker(preferences), new LocationConsent(context),
                new OnboardingStore(preferences), new OnboardingStore(preferences), new OnboardingStore(preferences));
        // analyticsTracker is called again here instead of reusing tracker.
        menuActivity.analyticsTracker = ApplicationComponent.analyticsTracker(component);
    }
}
