// Stand-in for org.threeten.bp.ZoneRegion (package-private) under a made-up name.
package timezone;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.ZoneId;

public final class RegionZone extends Zone {
    public final ZoneId zone;

    /** A region with fixed rules, such as "UTC" or "GMT+01:00". */
    public RegionZone(String id, zonerules.Rules.Rule rules) {
        this.zone = ZoneId.ofOffset(id.startsWith("UT") || id.startsWith("GMT") ? id.replaceAll("[+-].*$", "") : "UTC",
                rules.offset.offset);
    }

    private RegionZone(ZoneId zone) {
        this.zone = zone;
    }

    /** A region id from the time-zone database; checked, as ZoneRegion.ofId with checkAvailable. */
    public static RegionZone ofId(String id, boolean checkAvailable) {
        try {
            return new RegionZone(ZoneId.of(id));
        } catch (DateTimeException e) {
            throw new DateTimeException(e.getMessage());
        }
    }

    @Override
    public ZoneId zoneId() {
        return zone;
    }
}
