package app.user;

/**
 * The thank-you screen's injected holder of the analytics tracker that reports its button.
 */
public final class UserStatus {
    public final Object tracker;

    public UserStatus(Object tracker) {
        this.tracker = tracker;
    }
}
