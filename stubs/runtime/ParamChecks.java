// Stand-in for kotlin.jvm.internal.Intrinsics under a made-up name (arguments as D4.k_2).
package runtime;

public final class ParamChecks extends D4.k_2 {
    private ParamChecks() {
    }

    public static void checkNotNullParam(String name, Object value) {
        f(name, value);
    }

    public static void throwNotInitialized(String propertyName) {
        j(propertyName);
    }
}
