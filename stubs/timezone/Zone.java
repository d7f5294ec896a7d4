// Stand-in for org.threeten.bp.ZoneId (which no class outside ThreeTen may extend): a fixed
// offset or a region.
package timezone;

import org.threeten.bp.ZoneId;

public abstract class Zone {
    /** The real zone id. */
    public abstract ZoneId zoneId();

    @Override
    public String toString() {
        return zoneId().getId();
    }
}
