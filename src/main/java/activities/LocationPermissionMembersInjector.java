/*
 * Sets the location-permission screen's presenter, built from the activity given at construction,
 * the component's context and its splash configuration.
 */
package activities;

import android.content.ContextWrapper;

import app.inject.ApplicationComponent;
import app.permission.LocationPermissionPresenter;
import injection.MembersInjector;
import nl.welmerix.nipobase.presentation.location.LocationPermissionActivity;

public final class LocationPermissionMembersInjector implements MembersInjector {
    public final ApplicationComponent component;
    public final LocationPermissionActivity activity;

    /**
     * The activity kept here becomes the presenter's view. injectMembers writes to the wrapper it
     * receives, cast to LocationPermissionActivity, so both are expected to be the same screen.
     */
    public LocationPermissionMembersInjector(final ApplicationComponent component, final LocationPermissionActivity activity) {
        this.component = component;
        this.activity = activity;
    }

    /** Sets the presenter, built around the activity as its view. */
    @Override
    public void injectMembers(ContextWrapper wrapper) {
        ((LocationPermissionActivity) wrapper).presenter = new LocationPermissionPresenter(activity, component.context(),
                ApplicationComponent.splashConfig(component));
    }
}
