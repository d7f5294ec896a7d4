// Stand-in for kotlin.collections.builders.MapBuilder (internal): a map that build() makes
// read-only; size is its size.
package builders;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class MapBuilder<K, V> extends AbstractMap<K, V> {
    private final Map<K, V> entries = new LinkedHashMap<>();
    public int size;
    private boolean readOnly;

    public MapBuilder<K, V> build() {
        readOnly = true;
        return this;
    }

    @Override
    public V put(K key, V value) {
        checkMutable();
        V old = entries.put(key, value);
        size = entries.size();
        return old;
    }

    @Override
    public V remove(Object key) {
        checkMutable();
        V old = entries.remove(key);
        size = entries.size();
        return old;
    }

    /**
     * Entries stay read-only even before build(), unlike kotlin's MapBuilder, whose entry view can
     * remove while mutable.
     */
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
