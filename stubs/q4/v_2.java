// Stand-in for kotlin.collections.IntIterator under a made-up name, whose nextInt() is a().
package q4;

import java.util.Iterator;

public abstract class v_2 extends kotlin.collections.IntIterator implements Iterator<Integer> {
    public abstract int a();

    @Override
    public final int nextInt() {
        return a();
    }
}
