// Stand-in for okhttp3.internal.Util.bomAwareCharset under a made-up name: the charset to read a
// body with, from its byte order mark or its content type (UTF-8 by default).
package Y5;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import okhttp3.MediaType;
import okio.ByteString;

public final class b_2 {
    private b_2() {
    }

    public static Charset r(j6.h_2 source, MediaType contentType) throws IOException {
        if (source.source.rangeEquals(0, ByteString.decodeHex("efbbbf"))) {
            source.source.skip(3);
            return StandardCharsets.UTF_8;
        }
        Charset charset = contentType != null ? contentType.charset() : null;
        return charset != null ? charset : StandardCharsets.UTF_8;
    }
}
