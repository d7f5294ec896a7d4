package app.inject;

import provision.ObjectProvider;

public final class ThankYouFactoryProvider implements ObjectProvider {
    public final ApplicationComponent component;

    public ThankYouFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    /**
     * Each call returns a new factory bound to the parent component.
     */
    public final Object get() {
        return new ThankYouFactory(component.parent);
    }
}
