package analytics;

/**
 * The thank-you screen's injected holder of the analytics tracker that reports its button.
 */
public final class TrackerHolder {
    public final Object tracker;

    public TrackerHolder(Object tracker) {
        this.tracker = tracker;
    }
}
