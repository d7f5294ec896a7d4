// Stand-in for kotlin.jvm.internal.Intrinsics under a made-up name (see D4.k_2).
package D4;

public class Intrinsics extends k_2 {
    public static void throwUninitializedPropertyAccessException(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
