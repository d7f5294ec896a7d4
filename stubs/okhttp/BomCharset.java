// Stand-in for OkHttp's readBomAsCharset as ResponseBody.string() uses it: the charset to read a
// body with, from its UTF-8 byte order mark or its content type (UTF-8 by default).
package okhttp;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import okhttp3.MediaType;
import okio.BufferedSource;
import okio.ByteString;

public final class BomCharset {
    private BomCharset() {
    }

    public static Charset read(BufferedSource source, MediaType contentType) throws IOException {
        if (source.rangeEquals(0, ByteString.decodeHex("efbbbf"))) {
            source.skip(3);
            return StandardCharsets.UTF_8;
        }
        Charset charset = contentType != null ? contentType.charset() : null;
        return charset != null ? charset : StandardCharsets.UTF_8;
    }
}
