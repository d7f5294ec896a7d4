package app.inject;

import provision.ObjectProvider;

public final class MainFactoryProvider implements ObjectProvider {
    public final ApplicationComponent component;

    public MainFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    public final Object get() {
        // Index 1 selects the MainActivity branch; any other nonzero index would do the same.
        return new IndexedActivityFactory(component.parent, 1);
    }
}
