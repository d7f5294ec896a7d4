/*
 * Members-injector factory that casts the wrapper to OnboardingActivity, so other types fail with
 * ClassCastException, and returns an OnboardingMembersInjector bound to this component and
 * activity.
 */
package app.inject;

import android.content.ContextWrapper;

import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

import domain.OnboardingMembersInjector;
import injection.MembersInjector;

public final class OnboardingFactory implements MembersInjector.Factory {
    public final ApplicationComponent component;

    public OnboardingFactory(final ApplicationComponent component) {
        this.component = component;
    }

    @Override
    public final MembersInjector create(final ContextWrapper wrapper) {
        ((OnboardingActivity) wrapper).getClass();
        return new OnboardingMembersInjector(component, (OnboardingActivity) wrapper);
    }
}
