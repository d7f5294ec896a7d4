package errors;

/** The server answered 500 or above. */
public final class ServerException extends RuntimeException {
    public ServerException(String message) {
        super(message);
    }
}
