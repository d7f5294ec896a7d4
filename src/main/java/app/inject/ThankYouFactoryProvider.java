/*
 * Provider that builds a fresh ThankYouFactory on the component's parent on every get call.
 */
package app.inject;

import javax.inject.Provider;

public final class ThankYouFactoryProvider implements Provider {
    public final ApplicationComponent component;

    public ThankYouFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    public final Object get() {
        return new ThankYouFactory(component.parent);
    }
}
