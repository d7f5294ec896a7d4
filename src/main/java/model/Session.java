package model;

import app.session.model.Tracker;

/**
 * The logged-in member, stored as JSON by SharedPrefsSessionStorage. url is filled in from the
 * profile after login.
 */
public final class Session implements Credentials, Tracker {
    private final int id;
    private final String userId;
    private final String apiKey;
    public String url;

    public Session(int id, String userId, String apiKey) {
        this.id = id;
        this.userId = userId;
        this.apiKey = apiKey;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getTrackerId() {
        return id;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }
}
