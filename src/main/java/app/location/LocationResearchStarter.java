package app.location;

import app.permissions.Provider;
import app.sensing2.SensingModule;
import client.ClientFactory;
import storage.OnboardingStore;

/**
 * Starts the measurement service from the main screen once the member has accepted the location
 * research and given the location permissions it needs.
 */
public final class LocationResearchStarter {
    public final SensingModule sensingModule;
    public final ClientFactory clientFactory;
    public final Object activityHolder;

    public LocationResearchStarter(SensingModule sensingModule, ClientFactory clientFactory, Object activityHolder) {
        this.sensingModule = sensingModule;
        this.clientFactory = clientFactory;
        this.activityHolder = activityHolder;
    }

    public final void startIfAllowed() {
        boolean accepted = clientFactory.preferences.getBoolean(OnboardingStore.RESEARCH_ACCEPTED, false);
        if (accepted && new Provider(activityHolder).isGranted()) {
            sensingModule.start();
        }
    }
}
