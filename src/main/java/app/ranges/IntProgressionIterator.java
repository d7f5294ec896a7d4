package app.ranges;

import java.util.NoSuchElementException;
import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {

    public final int o;
    public final int p;

    public boolean q;

    public int r;

    /**
     * Empty when step is positive and first > last, or step is not positive and first < last.
     */
    public IntProgressionIterator(int first, int last, int step) {
        this.o = step;
        this.p = last;
        boolean hasElements = true;
        if (step > 0) {
            if (first > last) {
                hasElements = false;
            }
        } else if (first < last) {
            hasElements = false;
        }
        this.q = hasElements;
        // An empty iterator starts at last with the flag off, so the first nextInt() throws.
        this.r = hasElements ? first : last;
    }

    // Returns the current element and advances by the step; the last element clears the flag.
    @Override // kotlin.collections.IntIterator
    public final int nextInt() {
        int i = this.r;
        // For first 1, last 7, step 2 this yields 1, 3, 5, 7.
        if (i == this.p) {
            if (!this.q) {
                throw new NoSuchElementException();
            }
            this.q = false;
        } else {
            this.r = this.o + i;
        }
        return i;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.q;
    }
}
