// Stand-in for RxJava's ObjectHelper.requireNonNull under a made-up name (message first).
package app.util;

import io.reactivex.internal.functions.ObjectHelper;

public final class ArgumentGuard {
    private ArgumentGuard() {
    }

    public static <T> T check(String message, T object) {
        return ObjectHelper.requireNonNull(object, message);
    }
}
