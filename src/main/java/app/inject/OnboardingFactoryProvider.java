package app.inject;

import provision.ObjectProvider;

public final class OnboardingFactoryProvider implements ObjectProvider {
    public final ApplicationComponent component;

    public OnboardingFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    /**
     * Each call returns a new factory bound to the parent component.
     */
    public final Object get() {
        return new OnboardingFactory(component.parent);
    }
}
