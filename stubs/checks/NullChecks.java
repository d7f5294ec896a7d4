// Stand-in for kotlin.jvm.internal.Intrinsics under a made-up name (arguments as D4.k_2).
package checks;

public final class NullChecks extends D4.k_2 {
    private NullChecks() {
    }

    public static void checkParam(String name, Object value) {
        f(name, value);
    }

    public static void checkResult(String expression, Object value) {
        e(expression, value);
    }
}
