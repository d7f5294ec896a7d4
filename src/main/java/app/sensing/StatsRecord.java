/*
 * Record with public fields that callers fill in; the no-arg constructor sets nothing.
 */
package app.sensing;

import java.util.ArrayList;

public final class StatsRecord extends BaseRecord
{
    public long timestamp;
    public double distance;
    public long elapsed;
    public double speed;
    public long duration;
    public ArrayList points;
    public ArrayList segments;
    public ArrayList stops;
    
    public StatsRecord() {
    }
}
