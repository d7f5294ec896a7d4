package app.inject;

import provision.ObjectProvider;

public final class WheelOfFortuneFactoryProvider implements ObjectProvider {
    public final ApplicationComponent component;

    public WheelOfFortuneFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    /**
     * Each call builds a new factory bound to the parent component.
     */
    public final Object get() {
        return new WheelOfFortuneFactory(component.parent);
    }
}
