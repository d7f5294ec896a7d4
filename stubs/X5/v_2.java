// Stand-in for okhttp3.Request under a made-up name; a is the url.
package X5;

import okhttp3.Request;

public final class v_2 {
    public final p_2 a;
    public final Request request;

    v_2(p_2 url, Request request) {
        this.a = url;
        this.request = request;
    }

    /** Stand-in for Request.Builder: field a is the url, b(name, value) adds a header, a() builds. */
    public static final class a_2 {
        public p_2 a;
        private final Request.Builder builder = new Request.Builder();

        public a_2 b(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public v_2 a() {
            return new v_2(a, builder.url(a.url).build());
        }
    }
}
