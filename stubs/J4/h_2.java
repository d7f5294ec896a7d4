// Stand-in for kotlin.text.StringsKt (startsWith) under a made-up name.
package J4;

import kotlin.text.StringsKt;

public final class h_2 {
    private h_2() {
    }

    public static boolean C(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
