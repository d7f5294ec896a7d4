// Stand-in for kotlin.jvm.internal.Intrinsics under a made-up name (arguments as D4.k_2).
package app.checks;

public final class ParamChecks extends D4.k_2 {
    private ParamChecks() {
    }

    public static void checkParameter(String name, Object value) {
        f(name, value);
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
