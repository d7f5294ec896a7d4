package aaid;

/**
 * What the advertising-id upload needs: the id reader (an AdvertisingIdReader), the account preferences
 * that remember the last sent id, and the session repository that sends it.
 */
public final class AaidSync {
    public final Object service;
    public final Object preferences;
    public final Object repository;

    public AaidSync(Object service, Object preferences, Object repository) {
        this.service = service;
        this.preferences = preferences;
        this.repository = repository;
    }
}
