package app.sensing;

/**
 * Adds nothing of its own. All five arguments go straight to TimedRecord.
 */
public final class TripSummary extends TimedRecord {
    public TripSummary(final long key, final Long id, final long rank, final long startTime, final BaseRecord reading) {
        super(key, id, rank, startTime, reading);
    }
}
