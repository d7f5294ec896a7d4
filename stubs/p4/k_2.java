// Stand-in for kotlin.Unit under a made-up name: the field a is the real Unit.INSTANCE.
package p4;

public final class k_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private k_2() {
    }
}
