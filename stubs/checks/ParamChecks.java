// Stand-in for kotlin.jvm.internal.Intrinsics under a made-up name (see D4.k_2 for the
// argument order).
package checks;

public final class ParamChecks extends D4.k_2 {
    private ParamChecks() {
    }

    public static void checkNotNullParameter(String name, Object value) {
        f(name, value);
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        e(expression, value);
    }

    public static void throwUninitialized(String propertyName) {
        j(propertyName);
    }
}
