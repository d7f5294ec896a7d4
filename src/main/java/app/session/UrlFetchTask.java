package app.session;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import model.Session;

import java.util.concurrent.Callable;

/**
 * Requests the URL with the session's API key and user id headers. Returns the body text, or ""
 * when there is no body.
 */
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
        X5.t_2 client = new X5.t_2();
        X5.v_2.a_2 requestBuilder = new X5.v_2.a_2();
        // Web socket schemes are requested over their HTTP equivalents.
        if (StringsKt.startsWith(str, "ws:", true)) {
            str = "http:".concat(str.substring(3));
        } else if (StringsKt.startsWith(str, "wss:", true)) {
            str = "https:".concat(str.substring(4));
        }
        X5.p_2.a_2 urlBuilder = new X5.p_2.a_2();
        String content = null;
        urlBuilder.c(null, str);
        requestBuilder.a = urlBuilder.a();
        requestBuilder.b("X-APIKEY", session.getApiKey());
        requestBuilder.b("X-USERID", session.getUserId());
        X5.v_2 request = requestBuilder.a();
        X5.A_2 body = new b6.e_2(client, request).c().u;
        if (body != null) {
            j6.h_2 source = body.j();
            // closeFinally runs on both paths: with the error before it is rethrown, or with null
            // after a normal read.
            try {
                content = source.f0(Y5.b_2.r(source, body.c()));
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(source, e);
                }
            }
            CloseableKt.closeFinally(source, null);
        }
        return content == null ? "" : content;
    }
}
