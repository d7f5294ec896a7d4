// Stand-in for kotlin.internal.PlatformImplementationsKt (IMPLEMENTATIONS.addSuppressed) under a
// made-up name: a.a(cause, exception) adds exception as suppressed to cause.
package x4;

public final class b_2 {
    public static final b_2 a = new b_2();

    private b_2() {
    }

    public void a(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
