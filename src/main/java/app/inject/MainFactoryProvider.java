/*
 * Provider that builds a new IndexedActivityFactory on the component's parent with index 1,
 * selecting its MainActivity branch.
 */
package app.inject;

import javax.inject.Provider;

public final class MainFactoryProvider implements Provider {
    public final ApplicationComponent component;

    public MainFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    public final Object get() {
        return new IndexedActivityFactory(component.parent, 1);
    }
}
