// Stand-in for org.threeten.bp.Clock under a made-up name; Builder stands for Clock.SystemClock,
// the system clock in a zone.
package timezone;

import org.threeten.bp.Clock;

public abstract class ZoneConfig extends zones.Zones.Zone {
    protected ZoneConfig(Clock clock) {
        super(clock);
    }

    public static final class Builder extends ZoneConfig {
        public Builder(Zone zone) {
            super(Clock.system(zone.zoneId()));
        }
    }
}
