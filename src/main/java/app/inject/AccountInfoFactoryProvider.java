/*
 * Provider whose get builds a new IndexedActivityFactory on the component's parent with index 0,
 * the AccountInfoActivity branch, on every call.
 */
package app.inject;

import javax.inject.Provider;

public final class AccountInfoFactoryProvider implements Provider {
    public final ApplicationComponent component;

    public AccountInfoFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    public final Object get() {
        return new IndexedActivityFactory(component.parent, 0);
    }
}
