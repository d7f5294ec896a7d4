// Stand-in for org.threeten.bp.jdk8.Jdk8Methods under a made-up name (floorDivide = floorDiv,
// floorModulo(divisor, value) = floorMod(value, divisor)); the int constructor belongs to the class
// the shrinker merged it with and only keeps its kind.
package app.timeutil;

import org.threeten.bp.jdk8.Jdk8Methods;

public final class TimeUtils {
    public final int kind;

    public TimeUtils(int kind) {
        this.kind = kind;
    }

    public static long floorDivide(long value, long divisor) {
        return Jdk8Methods.floorDiv(value, divisor);
    }

    public static int floorModulo(int divisor, long value) {
        return Jdk8Methods.floorMod(value, divisor);
    }
}
