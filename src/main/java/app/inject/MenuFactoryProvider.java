/*
 * Provider that creates a new MenuFactory on the component's parent each time get is called.
 */
package app.inject;

import javax.inject.Provider;

public final class MenuFactoryProvider implements Provider {
    public final ApplicationComponent component;

    public MenuFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    public final Object get() {
        return new MenuFactory(component.parent);
    }
}
