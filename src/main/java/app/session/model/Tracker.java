package app.session.model;

/**
 * The stored session seen by the reward claim: the member id and the header values.
 */
public interface Tracker {
    int getId();

    String getUserId();

    String getApiKey();
}
