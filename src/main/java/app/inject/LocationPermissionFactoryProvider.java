/*
 * Provider that creates a new LocationPermissionFactory on the component's parent each time get is
 * called.
 */
package app.inject;

import javax.inject.Provider;

public final class LocationPermissionFactoryProvider implements Provider {
    public final ApplicationComponent component;

    public LocationPermissionFactoryProvider(final ApplicationComponent component) {
        this.component = component;
    }

    public final Object get() {
        return new LocationPermissionFactory(component.parent);
    }
}
