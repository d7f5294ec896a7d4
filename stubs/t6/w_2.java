// Stand-in for retrofit2.Platform under a made-up name: a is the callback executor (none on the
// JVM, Retrofit picks its own on Android), c the built-in factories.
package t6;

public final class w_2 {
    public static final a_2 a = null;
    public static final c_2 c = new c_2();

    private w_2() {
    }
}
