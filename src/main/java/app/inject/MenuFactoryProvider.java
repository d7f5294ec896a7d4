package app.inject;

import provision.ObjectProvider;

public final class MenuFactoryProvider implements ObjectProvider {
    public final ApplicationComponent component;

    public MenuFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    /**
     * Every call creates a new factory on the parent component.
     */
    public final Object get() {
        return new MenuFactory(component.parent);
    }
}
