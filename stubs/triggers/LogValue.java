// Stand-in for an internal of Google's measurement library (not served) under a made-up name: a
// value put into a log line.
package triggers;

public final class LogValue {
    public final String text;

    public LogValue(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
