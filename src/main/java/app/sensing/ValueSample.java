/*
 * Timestamp and value pair read through EmissionEntry; callers set the fields after the no-arg
 * constructor.
 */
package app.sensing;

import model.EmissionEntry;

public final class ValueSample extends BaseModel implements EmissionEntry
{
    public long timestamp;
    public double value;
    
    public ValueSample() {
    }
    
    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }
    
    @Override
    public final double getValue() {
        return this.value;
    }

    public final long getType() {
        return this.timestamp;
    }

    public final long getEmissionType() {
        return this.timestamp;
    }

    /**
     * Returns the same stored value as getValue.
     */
    public final double getAmount() {
        return this.value;
    }
}
