package consent;

import androidx.core.content.ContextCompat;

import platform.ContextProvider;
import storage.OnboardingStore;

/**
 * Reads the stored research choice. preferencesProvider is an OnboardingStore and contextProvider a
 * ContextProvider.
 */
public final class TrackingConsentChecker {
    public final Object preferencesProvider;
    public final Object contextProvider;

    public TrackingConsentChecker(OnboardingStore preferencesProvider, ContextProvider contextProvider) {
        this.preferencesProvider = preferencesProvider;
        this.contextProvider = contextProvider;
    }

    /** True while the member has accepted the location research. */
    public final boolean isEnabled() {
        return ((OnboardingStore) preferencesProvider).preferences.getBoolean(OnboardingStore.RESEARCH_ACCEPTED, false);
    }

    /** Accepted research counts only with the fine location permission granted. */
    public final boolean isAccepted() {
        return isEnabled()
                && ContextCompat.checkSelfPermission(((ContextProvider) contextProvider).context, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }
}
