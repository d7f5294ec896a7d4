// Stand-in for the base that the decompiler merged into kotlin.ranges.RangesKt, which also holds
// RxJava's ObjectHelper.requireNonNull under a made-up name.
package A0;

import io.reactivex.internal.functions.ObjectHelper;

public class a_2 {
    public a_2(int unused) {
    }

    public static <T> T p(String message, T object) {
        return ObjectHelper.requireNonNull(object, message);
    }
}
