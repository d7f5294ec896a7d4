package model;

/**
 * What a stored session offers to the calls that authenticate with it: the tracker (account) id
 * and the X-USERID / X-APIKEY header values.
 */
public interface Credentials {
    int getTrackerId();

    String getUserId();

    String getApiKey();
}
