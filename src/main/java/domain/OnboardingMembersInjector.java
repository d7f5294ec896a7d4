/*
 * Builds the onboarding presenter from the application component and stores it, together with an
 * analytics tracker, on the activity being injected.
 */
package domain;

import android.content.ContextWrapper;

import analytics.AnalyticsTracker;
import app.inject.ApplicationComponent;
import injection.MembersInjector;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;
import onboarding.OnboardingPresenterImpl;

/**
 * Holds the component and the activity from construction; injectMembers casts the ContextWrapper
 * it receives to OnboardingActivity.
 */
public final class OnboardingMembersInjector implements MembersInjector {
    public final ApplicationComponent component;
    public final OnboardingActivity activity;

    public OnboardingMembersInjector(final ApplicationComponent component, final OnboardingActivity activity) {
        this.component = component;
        this.activity = activity;
    }

    /** Sets the presenter, built around the activity as its view, and the tracker. */
    @Override
    public void injectMembers(ContextWrapper wrapper) {
        OnboardingActivity onboardingActivity = (OnboardingActivity) wrapper;
        // This one tracker object goes to both the presenter and the activity's tracker field.
        AnalyticsTracker tracker = ApplicationComponent.analyticsTracker(component);
        // The stored activity fills two of the presenter's parameters, next to the application
        // context and the splash configuration.
        onboardingActivity.presenter = new OnboardingPresenterImpl(activity, activity, component.context(),
                ApplicationComponent.splashConfig(component), tracker);
        onboardingActivity.tracker = tracker;
    }
}
