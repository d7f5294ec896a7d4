// Stand-in for kotlin.collections.builders.MapBuilder (internal) under a made-up name: a map that
// c() (build) makes read-only; w is its size.
package r4;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class c_2<K, V> extends AbstractMap<K, V> {
    private final Map<K, V> entries = new LinkedHashMap<>();
    public int w;
    private boolean readOnly;

    public c_2<K, V> c() {
        readOnly = true;
        return this;
    }

    @Override
    public V put(K key, V value) {
        checkMutable();
        V old = entries.put(key, value);
        w = entries.size();
        return old;
    }

    @Override
    public V remove(Object key) {
        checkMutable();
        V old = entries.remove(key);
        w = entries.size();
        return old;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return Collections.unmodifiableMap(entries).entrySet();
    }

    private void checkMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }
}
