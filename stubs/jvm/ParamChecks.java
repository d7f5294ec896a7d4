// Stand-in for kotlin.jvm.internal.Intrinsics under a made-up name (arguments as D4.k_2).
package jvm;

public final class ParamChecks extends D4.k_2 {
    private ParamChecks() {
    }

    public static void checkParameterIsNotNull(String name, Object value) {
        f(name, value);
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        e(expression, value);
    }

    public static void throwUninitialized(String propertyName) {
        j(propertyName);
    }
}
