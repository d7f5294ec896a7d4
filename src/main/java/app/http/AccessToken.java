package app.http;

/** An OAuth token and its secret; empty strings sign a request without token. */
public final class AccessToken {
    public final String token;
    public final String secret;

    public AccessToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
