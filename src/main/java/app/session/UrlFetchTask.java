package app.session;

import kotlin.jvm.internal.Intrinsics;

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
        if (J4.h_2.C(str, "ws:", true)) {
            str = "http:".concat(str.substring(3));
        } else if (J4.h_2.C(str, "wss:", true)) {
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
            // A4.a_2.c runs on both paths: with the error before it is rethrown, or with null
            // after a normal read.
            try {
                content = source.f0(Y5.b_2.r(source, body.c()));
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    A4.a_2.c(source, e);
                }
            }
            A4.a_2.c(source, null);
        }
        return content == null ? "" : content;
    }
}
