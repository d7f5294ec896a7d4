/*
 * Immutable value holding one sensingevent row: its time and timezone, two flags, the measurement
 * type and a state name with its value. Every field is set once in the constructor.
 */
package app.sensing;

/** A row of the sensingevent table; id is its rowid, times are in milliseconds. */
public final class SensingEvent extends BaseModel {
    public final long id;
    public final long time;
    public final long timezone;
    public final boolean isSensing;
    public final boolean isManual;
    public final String measurementType;
    public final String stateName;
    public final String stateValue;

    /**
     * No argument is checked, so any of the three strings may be null.
     */
    public SensingEvent(long id, long time, long timezone, boolean isSensing, boolean isManual, String measurementType, String stateName, String stateValue) {
        this.id = id;
        this.time = time;
        this.timezone = timezone;
        this.isSensing = isSensing;
        this.isManual = isManual;
        this.measurementType = measurementType;
        this.stateName = stateName;
        this.stateValue = stateValue;
    }
}
