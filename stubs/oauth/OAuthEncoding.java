// Stands in for an OAuth library's RFC 3986 percent-encoder; hands on to java.net.URLEncoder.
package oauth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class OAuthEncoding {
    private OAuthEncoding() {
    }

    public static String percentEncode(String s) {
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
