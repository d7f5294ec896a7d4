// Stand-in for kotlin.jvm.internal.Intrinsics under a made-up name (arguments as D4.k_2).
package app.runtime;

public final class NullChecks extends D4.k_2 {
    private NullChecks() {
    }

    public static void checkParameter(String name, Object value) {
        f(name, value);
    }

    public static void checkValue(String expression, Object value) {
        e(expression, value);
    }

    public static void throwUninitialized(String propertyName) {
        j(propertyName);
    }
}
