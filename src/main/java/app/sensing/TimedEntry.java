/*
 * Holds timestamp, source, duration and message, all null after either constructor.
 */
package app.sensing;

public final class TimedEntry extends BaseModel {
    public Long timestamp;
    public String source;
    public Long duration;
    public String message;

    public TimedEntry() {
    }

    public TimedEntry(int i) {
    }

}
