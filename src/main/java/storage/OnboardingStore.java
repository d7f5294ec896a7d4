package storage;

import android.content.SharedPreferences;

/**
 * The onboarding state in the default shared preferences: onboarding done, research accepted or
 * declined.
 */
public class OnboardingStore {
    public static final String ONBOARDING_COMPLETED = "nl.welmerix.nipobase.data.onboarding.onboardingCompleted";
    public static final String RESEARCH_ACCEPTED = "nl.welmerix.nipobase.data.onboarding.researchTrackingAccepted";
    public static final String RESEARCH_DECLINED_TIMESTAMP = "nl.welmerix.nipobase.data.onboarding.researchTrackingDeclinedTimestamp";

    public final SharedPreferences preferences;

    public OnboardingStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Stores the member's answer to the research invite. */
    public void setResearchAccepted(boolean accepted) {
        preferences.edit().putBoolean(RESEARCH_ACCEPTED, accepted).apply();
    }
}
