package app.comms;

/** A signed request could not be made: no OAuth consumer or no access token on file. */
@SuppressWarnings("serial")
public final class NoCredentialsException extends Exception {
    public NoCredentialsException() {
        super("No OAuth credentials");
    }
}
