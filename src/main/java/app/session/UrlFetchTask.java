/*
 * Fetches a URL with the session's API key and user id sent as headers, and returns the response
 * body as text. It returns "" when the response has no body. The call runs synchronously on
 * whatever thread invokes call(), with a new OkHttpClient each time. Network failures propagate as
 * exceptions from execute().
 */
package app.session;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import model.Session;

import java.util.concurrent.Callable;
import okhttp.BomCharset;
import okhttp.UrlBuilder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class UrlFetchTask implements Callable {
    public final String $newUrl;
    public final Session $session;

    public UrlFetchTask(String str, Session session) {
        this.$newUrl = str;
        this.$session = session;
    }

    @Override
    public final Object call() throws Exception {
        String str = this.$newUrl;
        Intrinsics.checkNotNullParameter(str, "$newUrl");
        Session session = this.$session;
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        // Web socket schemes are requested over their HTTP equivalents.
        if (StringsKt.startsWith(str, "ws:", true)) {
            str = "http:".concat(str.substring(3));
        } else if (StringsKt.startsWith(str, "wss:", true)) {
            str = "https:".concat(str.substring(4));
        }
        UrlBuilder urlBuilder = new UrlBuilder();
        String content = null;
        urlBuilder.parse(null, str);
        requestBuilder.url(urlBuilder.build());
        requestBuilder.addHeader("X-APIKEY", session.getApiKey());
        requestBuilder.addHeader("X-USERID", session.getUserId());
        Request request = requestBuilder.build();
        // The body is read regardless of the status code. An error status still returns its body
        // text.
        ResponseBody body = client.newCall(request).execute().body();
        if (body != null) {
            BufferedSource source = body.source();
            // closeFinally runs on both paths: with the error before it is rethrown, or with null
            // after a normal read.
            try {
                // The charset is chosen by BomCharset from the source and the response content
                // type before the whole body is read as a string.
                content = source.readString(BomCharset.read(source, body.contentType()));
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(source, e);
                }
            }
            CloseableKt.closeFinally(source, null);
        }
        // content is null only when the response had no body.
        return content == null ? "" : content;
    }
}
