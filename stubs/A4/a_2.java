// Stand-in for kotlin.io.CloseableKt.closeFinally under a made-up name.
package A4;

import java.io.Closeable;

public final class a_2 {
    private a_2() {
    }

    public static void c(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
