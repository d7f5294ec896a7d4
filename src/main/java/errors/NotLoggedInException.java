package errors;

/** No stored session, or the server refused the session's keys (401). */
public final class NotLoggedInException extends RuntimeException {
    public NotLoggedInException() {
        super("Not logged in");
    }
}
