/*
 * Formats epoch milliseconds as HH:mm:ss in the device's default time zone, and dates as
 * yyyyMMdd-HHmmss. Both methods are synchronized because the shared SimpleDateFormat instances are
 * not thread-safe.
 */
package app.sensing;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats timestamps.
 */
public abstract class TimeFormat {

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    /**
     * Keeps only the time of day, so timestamps on different days can format the same.
     */
    public static String formatTimestamp(long timestamp) {
        return formatTime(new Date(timestamp));
    }

    public static synchronized String formatTime(Date date) {
        return timeFormat.format(date);
    }

    /** Date and time as yyyyMMdd-HHmmss, used in log file names. */
    public static synchronized String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }
}
