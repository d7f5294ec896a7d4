/*
 * Exception that carries an HTTP status code, prefixed to its message, for callers to branch on.
 */
package app.comms;

@SuppressWarnings("serial")
public final class HttpResponseException extends Exception {
	public final int responseCode;

	public HttpResponseException(String message, int responseCode) {
		super("Response code: " + responseCode + ", " + message);
		this.responseCode = responseCode;
	}
}
