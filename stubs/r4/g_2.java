// Stand-in for kotlin.collections.builders.SetBuilder (internal) under a made-up name: a set kept
// as the keys of its backing map o; p is the shared empty set that build returns for no elements.
package r4;

import java.util.AbstractSet;
import java.util.Iterator;

public final class g_2<E> extends AbstractSet<E> {
    public static final g_2 p = new g_2<Object>(new c_2<Object, Boolean>().c());

    public final c_2<E, Boolean> o;

    public g_2() {
        this(new c_2<>());
    }

    private g_2(c_2<E, Boolean> backing) {
        this.o = backing;
    }

    @Override
    public boolean add(E element) {
        return o.put(element, Boolean.TRUE) == null;
    }

    @Override
    public boolean remove(Object element) {
        return o.remove(element) != null;
    }

    @Override
    public Iterator<E> iterator() {
        return o.keySet().iterator();
    }

    @Override
    public int size() {
        return o.w;
    }
}
