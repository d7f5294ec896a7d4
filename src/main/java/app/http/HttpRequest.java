package app.http;

import java.util.LinkedHashMap;

/** A request to send: method, URL, headers and an optional body. */
public final class HttpRequest {
    public final HttpMethod method;
    public final String url;
    public final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    public byte[] payload;

    public HttpRequest(HttpMethod method, String url) {
        this.method = method;
        this.url = url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
