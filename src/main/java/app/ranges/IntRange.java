/*
 * Closed integer range first..last. Its emptiness, equality and hash look only at the two bounds
 * and never at the step.
 */
package app.ranges;

public final class IntRange extends IntProgression {
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override // app.ranges.IntProgression
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntRange)) {
            return false;
        }
        // All empty ranges are equal to each other whatever their bounds, so 5..3 equals 1..0;
        // otherwise both bounds must match.
        if (!isEmpty() || !((IntRange) obj).isEmpty()) {
            IntRange intRange = (IntRange) obj;
            if (this.first != intRange.first || this.last != intRange.last) {
                return false;
            }
        }
        return true;
    }

    @Override // app.ranges.IntProgression
    public final int hashCode() {
        // Returning -1 for every empty range keeps hashing consistent with equals; 2..7 hashes to
        // 2*31+7 = 69.
        if (isEmpty()) {
            return -1;
        }
        return (this.first * 31) + this.last;
    }

    @Override // app.ranges.IntProgression
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override // app.ranges.IntProgression
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
