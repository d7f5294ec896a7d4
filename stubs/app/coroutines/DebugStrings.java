// Stand-in for kotlinx.coroutines.DebugStringsKt (internal): hexAddress is the identity hash code
// in hex, as used in debug strings.
package app.coroutines;

public final class DebugStrings {
    private DebugStrings() {
    }

    public static String hexAddress(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
}
