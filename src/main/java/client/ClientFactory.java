package client;

import android.content.SharedPreferences;
import storage.OnboardingStore;

/** The onboarding store as the main screen's collaborators receive it. */
public final class ClientFactory extends OnboardingStore {
    public ClientFactory(SharedPreferences preferences) {
        super(preferences);
    }
}
