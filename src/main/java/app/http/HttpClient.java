/*
 * Sends one HttpRequest over HttpURLConnection: it applies the timeouts, method name and every
 * header, streams any payload, and wraps status, message and body stream in an HttpResponse.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Sends requests over HttpURLConnection. */
public final class HttpClient {
    /** Timeouts in milliseconds. */
    public static final class Config {
        public int connectTimeout;
        public int readTimeout;
    }

    public final Config config;

    public HttpClient(Config config) {
        this.config = config;
    }

    public HttpResponse execute(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        // Timeouts are in milliseconds, and a Config left at its default 0 waits without limit.
        connection.setConnectTimeout(config.connectTimeout);
        connection.setReadTimeout(config.readTimeout);
        connection.setRequestMethod(request.method.name());
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (request.payload != null) {
            connection.setDoOutput(true);
            // Fixed-length mode sends the payload size as Content-Length and streams the bytes
            // without buffering them.
            connection.setFixedLengthStreamingMode(request.payload.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.payload);
            }
        }
        int code = connection.getResponseCode();
        // For 400 and above, getInputStream would throw, so the error stream is used; it can be
        // null when the server sent no body.
        InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return new HttpResponse(code, connection.getResponseMessage(), body);
    }
}
