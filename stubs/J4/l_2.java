// Stand-in for kotlin.text.StringsKt (isBlank, indexOf, lastIndexOf) under a made-up name.
package J4;

import kotlin.text.StringsKt;

public final class l_2 {
    private l_2() {
    }

    public static boolean K(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** lastIndexOf$default(text, ch, startIndex, ignoreCase, mask): mask 6 searches from the end. */
    public static int L(CharSequence text, char ch, int startIndex, int mask) {
        return StringsKt.lastIndexOf(text, ch, (mask & 2) != 0 ? text.length() - 1 : startIndex, false);
    }

    /** indexOf$default(text, ch, startIndex, ignoreCase, mask). */
    public static int H(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, ch, startIndex, ignoreCase);
    }

    /** contains$default(text, other, ignoreCase = false). */
    public static boolean E(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }
}
