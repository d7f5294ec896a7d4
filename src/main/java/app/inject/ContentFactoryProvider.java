package app.inject;

import provision.ObjectProvider;

public final class ContentFactoryProvider implements ObjectProvider {
    public final ApplicationComponent component;

    public ContentFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    /**
     * Every call creates a new factory on the parent component.
     */
    public final Object get() {
        return new ContentFactory(component.parent);
    }
}
