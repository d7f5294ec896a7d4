// Stand-in for okhttp3.HttpUrl.Builder's parse(base, text), which OkHttp keeps package-private:
// parse(base, text) parses the text (against base, if any), build() gives the HttpUrl.
package okhttp;

import okhttp3.HttpUrl;

public final class UrlBuilder {
    private HttpUrl parsed;

    public UrlBuilder parse(HttpUrl base, String text) {
        HttpUrl url = base == null ? HttpUrl.get(text) : base.resolve(text);
        if (url == null) {
            throw new IllegalArgumentException("Invalid URL: " + text);
        }
        this.parsed = url;
        return this;
    }

    public HttpUrl build() {
        return parsed;
    }
}
