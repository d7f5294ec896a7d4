// Stand-in for kotlin.jvm.internal.Intrinsics under a made-up name (arguments as D4.k_2).
package runtime;

public final class Checks extends D4.k_2 {
    private Checks() {
    }

    public static void checkParameterNotNull(String name, Object value) {
        f(name, value);
    }

    public static void checkExpressionNotNull(String expression, Object value) {
        e(expression, value);
    }

    public static void checkReturnNotNull(String expression, Object value) {
        e(expression, value);
    }

    public static void checkReturnNotNull(Object value) {
        c(value);
    }

    public static void checkNotNull(Object value) {
        c(value);
    }

    public static void throwUninitialized(String propertyName) {
        j(propertyName);
    }
}
