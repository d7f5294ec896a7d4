/*
 * Signs requests with OAuth 1.0a and forwards them to the wrapped HttpClient. sign merges the
 * protocol parameters with the decoded URL query parameters, builds the signature base string,
 * signs it with the consumer and token secrets, and writes the sorted oauth_ map, signature
 * included, into the Authorization header. Callers sign a request before passing it to send.
 */
package app.oauth;

import android.util.Base64;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.http.AccessToken;
import app.http.HttpClient;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.sensing.OAuthHelper;
import oauth.OAuthEncoding;

/**
 * OAuth 1.0a consumer: signs requests with HMAC-SHA1 in an Authorization header (RFC 5849) and
 * sends them through its HttpClient. The signature covers the query parameters, not the JSON body.
 */
public final class OAuthClient {
    public final OAuthHelper owner;
    public final String consumerKey;
    public final String consumerSecret;
    public final HttpClient client;
    private final SecureRandom random = new SecureRandom();

    public OAuthClient(OAuthHelper owner, String consumerKey, String consumerSecret, HttpClient client) {
        this.owner = owner;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.client = client;
    }

    public void sign(AccessToken token, HttpRequest request) {
        // The TreeMap keeps the oauth_ names in sorted order, which the header reuses.
        TreeMap<String, String> oauth = new TreeMap<>();
        oauth.put("oauth_consumer_key", consumerKey);
        // Random long plus nano clock in hex, so two calls in one second still differ.
        oauth.put("oauth_nonce", Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime()));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        // Whole seconds since the epoch; e.g. 12345678 ms gives 12345.
        oauth.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000L));
        oauth.put("oauth_version", "1.0");
        // A null or empty token leaves oauth_token out of both the signature and the header.
        if (token != null && token.token != null && !token.token.isEmpty()) {
            oauth.put("oauth_token", token.token);
        }

        URI uri = URI.create(request.url);
        ArrayList<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            pairs.add(OAuthEncoding.percentEncode(e.getKey()) + "=" + OAuthEncoding.percentEncode(e.getValue()));
        }
        // Query pairs are decoded then re-encoded by the OAuth rules; a part without '=' gets an
        // empty value.
        if (uri.getRawQuery() != null) {
            for (String part : uri.getRawQuery().split("&")) {
                if (part.isEmpty()) continue;
                int eq = part.indexOf('=');
                String name = decode(eq < 0 ? part : part.substring(0, eq));
                String value = eq < 0 ? "" : decode(part.substring(eq + 1));
                pairs.add(OAuthEncoding.percentEncode(name) + "=" + OAuthEncoding.percentEncode(value));
            }
        }
        Collections.sort(pairs);
        // Scheme and authority are lower-cased and an empty path becomes '/'; the query stays out
        // of the base URL.
        String baseUrl = uri.getScheme().toLowerCase() + "://" + uri.getRawAuthority().toLowerCase() + (uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath());
        String base = request.method.name() + "&" + OAuthEncoding.percentEncode(baseUrl) + "&" + OAuthEncoding.percentEncode(String.join("&", pairs));
        // The key is the encoded consumer secret, '&', then the encoded token secret; without a
        // token secret it ends in '&'.
        String key = OAuthEncoding.percentEncode(consumerSecret) + "&" + OAuthEncoding.percentEncode(token == null || token.secret == null ? "" : token.secret);
        // Added after the base string is built, so the signature is not part of what it signs.
        oauth.put("oauth_signature", hmacSha1(key, base));

        StringBuilder header = new StringBuilder("OAuth ");
        boolean first = true;
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            if (!first) header.append(", ");
            header.append(OAuthEncoding.percentEncode(e.getKey())).append("=\"").append(OAuthEncoding.percentEncode(e.getValue())).append('"');
            first = false;
        }
        request.addHeader("Authorization", header.toString());
    }

    public HttpResponse send(HttpRequest request) throws java.io.IOException {
        return client.execute(request);
    }

    public static String hmacSha1(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // NO_WRAP keeps the Base64 output on one line so it fits in a header.
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Security exceptions are rethrown unchecked, so sign fails at run time rather than
            // declaring them.
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
