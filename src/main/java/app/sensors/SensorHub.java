package app.sensors;

import android.content.Context;

import client.ClientFactory;
import nl.welmerix.nipobase.R;
import storage.OnboardingStore;

/**
 * Built on the onboarding store, it tells whether the member takes part in the location research;
 * built on a Context, it formats durations for the survey cards.
 */
public final class SensorHub {
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public final Object source;

    public SensorHub(Object source) {
        this.source = source;
    }

    public final boolean isEnabled() {
        return ((ClientFactory) source).preferences.getBoolean(OnboardingStore.RESEARCH_ACCEPTED, false);
    }

    /** Whole days, else whole hours, else whole minutes, e.g. 900000 ms gives "15 min". */
    public final String formatDuration(long millis) {
        Context context = (Context) source;
        if (Math.abs(millis) >= DAY) {
            int days = (int) (millis / DAY);
            return context.getResources().getQuantityString(R.plurals.duration_days, Math.abs(days), days);
        }
        if (Math.abs(millis) >= HOUR) {
            return context.getString(R.string.duration_hours, millis / HOUR);
        }
        return context.getString(R.string.duration_minutes, millis / MINUTE);
    }
}
