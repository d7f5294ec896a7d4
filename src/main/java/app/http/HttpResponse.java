package app.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Status and body of a sent request; body is the open response (or error) stream, or null. */
public final class HttpResponse {
    public final int code;
    public final String message;
    public InputStream body;
    private String bodyText;

    public HttpResponse(int code, String message, InputStream body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    /** Reads the body as UTF-8 text; the stream is consumed on the first call and the text kept. */
    public synchronized String getBodyText() throws IOException {
        if (bodyText == null) {
            if (body == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try (InputStream in = body) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            bodyText = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        return bodyText;
    }
}
