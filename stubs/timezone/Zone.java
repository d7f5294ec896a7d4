// Stand-in for org.threeten.bp.ZoneId under a made-up name; aliases are ZoneId.SHORT_IDS.
package timezone;

import java.util.Map;
import org.threeten.bp.ZoneId;

public abstract class Zone {
    public static final Map<String, String> aliases = ZoneId.SHORT_IDS;

    /** The real zone id. */
    public abstract ZoneId zoneId();

    @Override
    public String toString() {
        return zoneId().getId();
    }
}
