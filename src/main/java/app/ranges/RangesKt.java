/*
 * Static helpers that clamp a long and build integer ranges and progressions.
 */
package app.ranges;

import kotlin.jvm.internal.Intrinsics;

public class RangesKt {
    /**
     * Clamps value to minimum..maximum: coerceIn(15, 0, 10) gives 10 and coerceIn(-3, 0, 10) gives
     * 0. A minimum above maximum throws instead of clamping.
     */
    public static long coerceIn(long value, long minimum, long maximum) {
        if (minimum <= maximum) {
            if (value < minimum) {
                return minimum;
            }
            if (value > maximum) {
                return maximum;
            }
        } else {
            StringBuilder sb = new StringBuilder("Cannot coerce value to an empty range: maximum ");
            sb.append(maximum);
            sb.append(" is less than minimum ");
            sb.append(minimum);
            sb.append('.');
            throw new IllegalArgumentException(sb.toString());
        }
        return value;
    }

    /**
     * Keeps both bounds and replaces only the step size; a zero or negative i throws. With i = 3,
     * a range stepping by -1 gets step -3.
     */
    public static IntProgression withStep(IntRange intRange, int i) {
        Intrinsics.checkNotNullParameter(intRange, "<this>");
        Integer valueOf = Integer.valueOf(i);
        boolean positive = true;
        if (i <= 0) {
            positive = false;
        }
        if (positive) {
            // The step keeps the direction of the original range.
            return new IntProgression(intRange.first, intRange.last, intRange.step > 0 ? i : -i);
        }
        throw new IllegalArgumentException("Step must be positive, was: " + valueOf + ".");
    }

    public static IntRange until(int from, int to) {
        // Here to - 1 would overflow to Integer.MAX_VALUE, so the shared empty range is returned
        // instead. Otherwise until(0, 5) gives 0..4, and until(5, 5) gives the empty 5..4.
        if (to <= Integer.MIN_VALUE) {
            IntRange intRange = IntRange.EMPTY;
            return IntRange.EMPTY;
        }
        return new IntRange(from, to - 1, 1);
    }

    protected RangesKt() {
    }
}
