// Stand-in for okhttp3.HttpUrl under a made-up name; f holds the path segments.
package X5;

import java.util.ArrayList;
import okhttp3.HttpUrl;

public final class p_2 {
    public final HttpUrl url;
    public final ArrayList<String> f;

    public p_2(HttpUrl url) {
        this.url = url;
        this.f = new ArrayList<>(url.pathSegments());
    }

    @Override
    public String toString() {
        return url.toString();
    }

    /** Stand-in for HttpUrl.Builder: c(base, text) parses, a() builds. */
    public static final class a_2 {
        private HttpUrl parsed;

        public a_2 c(p_2 base, String text) {
            HttpUrl url = base == null ? HttpUrl.get(text) : base.url.resolve(text);
            if (url == null) {
                throw new IllegalArgumentException("Invalid URL: " + text);
            }
            this.parsed = url;
            return this;
        }

        public p_2 a() {
            return new p_2(parsed);
        }
    }
}
