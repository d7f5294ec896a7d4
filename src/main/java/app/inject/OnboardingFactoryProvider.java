/*
 * Provider that builds a fresh OnboardingFactory on the component's parent on every get call.
 */
package app.inject;

import javax.inject.Provider;

public final class OnboardingFactoryProvider implements Provider {
    public final ApplicationComponent component;

    public OnboardingFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    public final Object get() {
        return new OnboardingFactory(component.parent);
    }
}
