// Stand-in for org.threeten.bp.ZoneOffset under a made-up name: seconds is the total offset, text
// its id.
package timezone;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;

public final class FixedOffset extends Zone {
    public static final FixedOffset ZERO = new FixedOffset(ZoneOffset.UTC);

    public final ZoneOffset offset;
    public final int seconds;
    public final String text;

    FixedOffset(ZoneOffset offset) {
        this.offset = offset;
        this.seconds = offset.getTotalSeconds();
        this.text = offset.getId();
    }

    public static FixedOffset of(String id) {
        try {
            return new FixedOffset(ZoneOffset.of(id));
        } catch (DateTimeException e) {
            // Throws a fresh DateTimeException carrying only the message, whereas ZoneOffset.of
            // throws its own exception directly.
            throw new DateTimeException(e.getMessage());
        }
    }

    @Override
    public ZoneId zoneId() {
        return offset;
    }
}
