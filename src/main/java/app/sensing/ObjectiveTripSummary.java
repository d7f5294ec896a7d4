package app.sensing;

import app.model.Objective;

public final class ObjectiveTripSummary extends TimedRecord {
    /**
     * Works like TimedRecord, with the objective stored in quality once super has run.
     */
    public ObjectiveTripSummary(final long key, final Long id, final long rank, final long phase, final Objective quality, final TripInfo reading) {
        super(key, id, rank, phase, reading);
        this.quality = quality;
    }
}
