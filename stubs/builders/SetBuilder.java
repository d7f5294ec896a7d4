// Stand-in for kotlin.collections.builders.SetBuilder (internal): a set kept as the keys of its
// backing map; EMPTY is the shared empty set that build returns for no elements.
package builders;

import java.util.AbstractSet;
import java.util.Iterator;

public final class SetBuilder<E> extends AbstractSet<E> {
    public static final SetBuilder EMPTY = new SetBuilder<Object>(new MapBuilder<Object, Boolean>().build());

    public final MapBuilder<E, Boolean> backing;

    public SetBuilder() {
        this(new MapBuilder<>());
    }

    private SetBuilder(MapBuilder<E, Boolean> backing) {
        this.backing = backing;
    }

    @Override
    public boolean add(E element) {
        return backing.put(element, Boolean.TRUE) == null;
    }

    @Override
    public boolean remove(Object element) {
        return backing.remove(element) != null;
    }

    @Override
    public Iterator<E> iterator() {
        return backing.keySet().iterator();
    }

    @Override
    public int size() {
        return backing.size;
    }
}
