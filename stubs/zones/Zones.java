// Stand-in for org.threeten.bp.Clock under a made-up name: Zone is a clock in a time zone that
// hands on to a real clock (serializable, as ThreeTen's system clock is).
package zones;

import org.threeten.bp.Clock;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

public final class Zones {
    private Zones() {
    }

    public static class Zone extends Clock implements java.io.Serializable {
        public final Clock clock;

        public Zone(Clock clock) {
            this.clock = clock;
        }

        @Override
        public ZoneId getZone() {
            return clock.getZone();
        }

        @Override
        public Clock withZone(ZoneId zone) {
            return new Zone(clock.withZone(zone));
        }

        @Override
        public Instant instant() {
            return clock.instant();
        }
    }
}
