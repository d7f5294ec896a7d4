/*
 * Provider that builds a fresh ContentFactory on the component's parent each time get is called.
 */
package app.inject;

import javax.inject.Provider;

public final class ContentFactoryProvider implements Provider {
    public final ApplicationComponent component;

    public ContentFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    public final Object get() {
        return new ContentFactory(component.parent);
    }
}
