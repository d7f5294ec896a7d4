/*
 * Username and password, sent as the body of the login request.
 */
package app.auth;

/** Body of the login call. */
public final class Credentials {
    public final String username;
    public final String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
