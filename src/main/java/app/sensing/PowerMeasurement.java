/*
 * Timed measurement row; its five arguments pass unchanged to TimedRecord.
 */
package app.sensing;

public final class PowerMeasurement extends TimedRecord {
    public PowerMeasurement(long rowId, Long id, long time, long timezone, BaseRecord reading) {
        super(rowId, id, time, timezone, reading);
    }
}
