package app.sensing;

import types.Objective;

public final class ObjectiveTripSummary extends TimedRecord {
    /**
     * Works like TimedRecord, with the objective stored in quality once super has run.
     */
    public ObjectiveTripSummary(final long key, final Long id, final long rank, final long phase, final Objective quality, final CorridorPoint reading) {
        super(key, id, rank, phase, reading);
        this.quality = quality;
    }
}
