package app.location;

import android.content.SharedPreferences;

import storage.OnboardingStore;

/**
 * Whether the member gave permission for the location research, i.e. accepted the research
 * invite (stored by onboarding).
 */
public final class LocationPermissionChecker {
    public final SharedPreferences preferences;

    public LocationPermissionChecker(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public final boolean hasPermission() {
        return preferences.getBoolean(OnboardingStore.RESEARCH_ACCEPTED, false);
    }
}
