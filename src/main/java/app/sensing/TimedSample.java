package app.sensing;

/**
 * Concrete TimedRecord that passes every argument unchanged to the parent constructor.
 */
public final class TimedSample extends TimedRecord {
    public TimedSample(long id, Long sampleId, long sourceId, long expiryTime, BaseRecord data) {
        super(id, sampleId, sourceId, expiryTime, data);
    }
}
