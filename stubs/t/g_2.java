// Stand-in for androidx.collection.SimpleArrayMap under a made-up name: q = size(), g = keyAt,
// j = valueAt.
package t;

import androidx.collection.SimpleArrayMap;

public class g_2<K, V> extends SimpleArrayMap<K, V> {
    /** The number of entries, kept equal to size() by every change. */
    public int q;

    public g_2(int capacity) {
        super(capacity);
    }

    public K g(int index) {
        return keyAt(index);
    }

    public V j(int index) {
        return valueAt(index);
    }

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        q = size();
        return old;
    }

    @Override
    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        super.putAll(map);
        q = size();
    }

    @Override
    public V removeAt(int index) {
        V old = super.removeAt(index);
        q = size();
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        q = size();
    }
}
