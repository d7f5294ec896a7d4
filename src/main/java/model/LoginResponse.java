/*
 * Immutable answer of the login call. The constructor sets the numeric id and the user id and API
 * key strings once, and the getters return them unchanged.
 */
package model;

/** Answer of the login call. */
public final class LoginResponse {
    private final int id;
    private final String userId;
    private final String apiKey;

    public LoginResponse(int id, String userId, String apiKey) {
        this.id = id;
        this.userId = userId;
        this.apiKey = apiKey;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getApiKey() {
        return apiKey;
    }
}
