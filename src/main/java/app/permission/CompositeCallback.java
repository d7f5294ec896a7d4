/*
 * Forwards each permission-result map, name to granted flag, to the activity's presenter.
 */
package app.permission;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

import nl.welmerix.nipobase.presentation.location.LocationPermissionActivity;

/** Hands the location permission answers on to the screen's presenter. */
public final class CompositeCallback implements ActivityResultCallback<Map<String, Boolean>> {
    public final LocationPermissionActivity activity;

    public CompositeCallback(LocationPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> results) {
        // The presenter is looked up at each result, so the activity must have it before an answer
        // arrives.
        activity.getPresenter().onPermissionResult(results);
    }
}
