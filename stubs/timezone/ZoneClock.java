// Stand-in for org.threeten.bp.Clock: a clock in a time zone that hands on to a real clock
// (serializable, as ThreeTen's system clock is); SystemClock stands for Clock.SystemClock
// (package-private), the system clock in a zone.
package timezone;

import org.threeten.bp.Clock;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

public class ZoneClock extends Clock implements java.io.Serializable {
    public final Clock clock;

    public ZoneClock(Clock clock) {
        this.clock = clock;
    }

    @Override
    public ZoneId getZone() {
        return clock.getZone();
    }

    @Override
    public Clock withZone(ZoneId zone) {
        return new ZoneClock(clock.withZone(zone));
    }

    @Override
    public Instant instant() {
        return clock.instant();
    }

    public static final class SystemClock extends ZoneClock {
        public SystemClock(Zone zone) {
            super(Clock.system(zone.zoneId()));
        }
    }
}
