/*
 * Timed measurement row; row id, id, time, timezone and reading go straight to TimedRecord.
 */
package app.sensing;

public final class ErrorMeasurement extends TimedRecord {
    public ErrorMeasurement(final long rowId, final Long id, final long time, final long timezone, final BaseRecord reading) {
        super(rowId, id, time, timezone, reading);
    }
}
