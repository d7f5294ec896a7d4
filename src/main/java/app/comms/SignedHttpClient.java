/*
 * Sends OAuth-signed HTTP requests and keeps back-off state in OAuthHelper preferences after
 * repeated 401 replies. sendRequest adds the caller's headers and then default language, client,
 * app and JSON headers. For user requests it refuses to send while a stored back-off window is
 * open or no token is ready. It then signs with the shared consumer and sends. A 2xx reply returns
 * the body stream; any other status throws HttpResponseException. The three wrappers fix the
 * method to POST and choose the request kind and the reply form.
 */
package app.comms;

import app.http.AccessToken;
import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.oauth.OAuthClient;
import app.sensing.AppLog;
import app.sensing.MeasurementUtils;
import app.sensing.OAuthHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

public final class SignedHttpClient {
	public final OAuthHelper settings;
	public final String clientId;
	public final String appId;

	public SignedHttpClient(OAuthHelper settings, String clientId, String appId) {
		this.settings = settings;
		this.clientId = clientId;
		this.appId = appId;

		if (System.getProperty("debug") != null) {
			System.clearProperty("debug");
		}
	}

	public final InputStream sendRequest(String method, String urlString, byte[] content, boolean appRequest,
			HashMap additionalHeaders) throws HttpResponseException, NoCredentialsException, IOException {
		String protocolMethod = method;

		HttpRequest request = new HttpRequest(HttpMethod.valueOf(protocolMethod), urlString);

		if (additionalHeaders != null) {
			request.headers.putAll(additionalHeaders);
		}

		// Defaults are added only when the caller did not supply the header; a caller Content-Type
		// also suppresses the Charset header.
		if (additionalHeaders == null || !additionalHeaders.containsKey("Accept-Language")) {
			request.addHeader("Accept-Language", Locale.getDefault().getLanguage());
		}

		request.addHeader("movesmarter_clientid", clientId);
		request.addHeader("movesmarter_appid", appId);

		if (additionalHeaders == null || !additionalHeaders.containsKey("Content-Type")) {
			request.addHeader("Content-Type", "application/json; charset=UTF-8");
			request.addHeader("Charset", "UTF-8");
		}

		if (content != null) {
			request.payload = null;
			// The payload is a clone, so later changes to the caller's array do not alter the
			// request body.
			request.payload = content.clone();
		}

		int backOffCount = 0;

		String backOffCountPreference = settings.getPreference("CommsManager_BackOffCount");
		String backOffTimePreference = settings.getPreference("CommsManager_BackOffTime");
		String backOffPeriodPreference = null;

		// App requests skip this gate; a missing or unparseable period makes parseLong throw, and
		// the gate is then skipped.
		if (!appRequest && backOffTimePreference != null) {
			backOffPeriodPreference = settings.getPreference("CommsManager_BackOffPeriod");
			try {
				long backoffTime = Long.parseLong(backOffTimePreference);
				long backoffPeriod = Long.parseLong(backOffPeriodPreference);
				long now = System.currentTimeMillis();

				// Make sure the time is not exponentially far into the future
				if ((backoffTime > now) && (backoffTime <= (now + backoffPeriod))) {
					AppLog.debugWithException("CommsManager", "Not doing request, back-off until " + backOffTimePreference + " (period = "
							+ backOffPeriodPreference + ")", null);

					// An open window is reported as a 401 without contacting the server.
					HttpResponseException e = new HttpResponseException("Server told us to back-off", 401);

					throw e;
				}
			} catch (NumberFormatException e) {
				// Unparseable back-off values are ignored
			}
		}

		if (!appRequest) {
			boolean tokenReady;
			synchronized (settings) {
				tokenReady = settings.tokenReady;
			}

			if (!tokenReady) {
				AppLog.warn("CommsManager", "Cannot invoke HTTP " + method + " (signed via OAuth) on "
						+ urlString + " - no OAuth credentials on file", null);

				throw new NoCredentialsException();
			}
		}

		OAuthClient consumer = settings.oauthConsumer;

		// The consumer is required for app requests too.
		if (consumer == null) {
			AppLog.warn("CommsManager", "Cannot invoke HTTP " + method + ", no OAuth Consumer Credentials set", null);

			throw new NoCredentialsException();
		}

		// App requests are signed with a newly built AccessToken instead of the stored
		// settings.oauthToken.
		if (appRequest) {
			consumer.sign(new AccessToken("", ""), request);
		} else {
			consumer.sign(settings.oauthToken, request);
		}

		try {
			HttpResponse response;
			InputStream stream;
			int responseCode;
			try {
				response = settings.oauthConsumer.send(request);
				stream = response.body;
				responseCode = response.code;
				// Any send that returns, whatever its status, clears the three back-off entries if
				// a count or time was stored; the 401 handling below rebuilds them from values
				// read before the request.
				if (backOffCountPreference != null || backOffTimePreference != null) {
					settings.putPreference("CommsManager_BackOffTime", null);
					settings.putPreference("CommsManager_BackOffPeriod", null);
					settings.putPreference("CommsManager_BackOffCount", null);
				}
			} catch (Throwable e) {
				// Any Throwable from sending, runtime errors included, reaches callers as an
				// IOException.
				throw new IOException(e);
			}

			String responseMessage = response.message;

			if (responseCode < 200 || responseCode >= 300) {
				if (!appRequest && responseCode == 401) {
					if (backOffCountPreference != null) {
						backOffCount = Integer.parseInt(backOffCountPreference);
					}

					// Stored counts 0 and 1 become 1 and 2. From 2 on, the period read earlier
					// (30000 ms if absent or bad) is doubled, so 30000 becomes 60000, and the
					// back-off time is set that far ahead.
					if (backOffCount < 2) {
						backOffCount++;
						settings.putPreference("CommsManager_BackOffCount", Integer.toString(backOffCount));
					} else {
						long bo = 30000;

						// Double the previous back-off period, capped at 12 hours
						if (backOffPeriodPreference != null) {
							try {
								bo = Long.parseLong(backOffPeriodPreference);
							} catch (NumberFormatException e) {
								bo = 30000;
							}
						}

						bo = Math.min(bo * 2, 43200000);
						settings.putPreference("CommsManager_BackOffPeriod", Long.toString(bo));
						settings.putPreference("CommsManager_BackOffTime", Long.toString(System.currentTimeMillis() + bo));
					}
				}

				AppLog.debugWithException("CommsManager", "Response status from server: " + responseCode + " - " + responseMessage, null);
				AppLog.debugWithException("CommsManager", "Response message from server: " + response.getBodyText(), null);
				// The body goes into the exception message and the stream is closed, so error
				// replies never return an open stream.
				String responseBody = response.getBodyText();
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException ignore) {
					}
				}
				throw new HttpResponseException(responseBody, responseCode);
			}

			AppLog.debugWithException("CommsManager", "Response status from server: " + responseCode + " - " + responseMessage, null);
			return stream;
		} catch (IOException e) {
			// IOExceptions from this block, including those wrapped above, are wrapped once more.
			throw new IOException(e);
		}
	}

	/**
	 * POSTs the content encoded as UTF-8, or no payload for null, passes the flag on as appRequest
	 * and reads the whole reply into a String.
	 */
	public final String sendRequestForString(String urlString, String content, boolean ignoreOAuthFailure) throws HttpResponseException, NoCredentialsException, IOException {
		InputStream stream = null;
		byte[] bytes = null;
		if (content != null) {
			bytes = content.getBytes("UTF-8");
		}
		stream = sendRequest("POST", urlString, bytes, ignoreOAuthFailure, null);
		return MeasurementUtils.readAll(stream);
	}

	/**
	 * User-signed POST with back-off and token checks; on success the open stream is returned for
	 * the caller to read and close.
	 */
	public final InputStream postRequest(String urlString, byte[] content, HashMap additionalHeaders) throws HttpResponseException, NoCredentialsException, IOException {
		return sendRequest("POST", urlString, content, false, additionalHeaders);
	}

	/** A POST whose reply is read as text; see sendRequestForString. */
	public final String post(String urlString, String content, boolean appRequest) throws HttpResponseException, NoCredentialsException, IOException {
		return sendRequestForString(urlString, content, appRequest);
	}
}
