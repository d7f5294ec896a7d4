package app.settings;

import client.ClientFactory;
import storage.OnboardingStore;

import org.threeten.bp.Clock;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;

/**
 * Whether the main screen may show the research invite card again. A decline stores the local
 * wall time (read as UTC seconds), which SurveysPresenter.buildInviteCard compares with its
 * four-month cutoff.
 */
public final class SettingsStore {
    public final ClientFactory clientFactory;
    public final Clock clock;

    public SettingsStore(ClientFactory clientFactory, Clock clock) {
        this.clientFactory = clientFactory;
        this.clock = clock;
    }

    public final void setReminderAllowed(boolean allowed) {
        if (allowed) {
            clientFactory.preferences.edit().remove(OnboardingStore.RESEARCH_DECLINED_TIMESTAMP).apply();
        } else {
            long now = LocalDateTime.now(clock).toEpochSecond(ZoneOffset.UTC);
            clientFactory.preferences.edit().putLong(OnboardingStore.RESEARCH_DECLINED_TIMESTAMP, now).apply();
        }
    }
}
