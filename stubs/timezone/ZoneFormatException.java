// Stand-in for org.threeten.bp.DateTimeException under a made-up name.
package timezone;

import org.threeten.bp.DateTimeException;

public class ZoneFormatException extends DateTimeException {
    public ZoneFormatException(String message) {
        super(message);
    }
}
