/*
 * Immutable log record holding a time span, a title cut to its first 1024 characters, and the body
 * unchanged; a null title stays null.
 */
package app.sensing;

/**
 * LogEntry.
 */
public final class LogEntry extends BaseRecord {

    public LogEntry(long startTime, long endTime, String title, String body) {
        this.startTime = startTime;
        this.endTime = endTime;

        if (!(title == null) && title.length() > 1024) {
            this.title = title.substring(0, 1024);
        } else {
            this.title = title;
        }
        this.body = body;
    }

    public final long startTime;

    public final long endTime;

    // Truncated to at most 1024 characters
    public final String title;

    public final String body;
}
