/*
 * Members-injector factory that casts the wrapper to LocationPermissionActivity, which fails for
 * other types, and returns a LocationPermissionMembersInjector bound to this component and that
 * activity.
 */
package app.inject;

import android.content.ContextWrapper;

import nl.welmerix.nipobase.presentation.location.LocationPermissionActivity;

import activities.LocationPermissionMembersInjector;
import injection.MembersInjector;

public final class LocationPermissionFactory implements MembersInjector.Factory {
    public final ApplicationComponent component;

    public LocationPermissionFactory(final ApplicationComponent component) {
        this.component = component;
    }

    @Override
    public final MembersInjector create(final ContextWrapper wrapper) {
        ((LocationPermissionActivity) wrapper).getClass();
        return new LocationPermissionMembersInjector(component, (LocationPermissionActivity) wrapper);
    }
}
