// Stand-in for an internal of Google's measurement library (not served) under a made-up name: a
// keyed set of elements; values records which keys were set on this copy.
package config;

import java.util.HashMap;

import com.google.android.gms.internal.measurement.q_2;

public final class Builder {
    public final HashMap<String, q_2> elements = new HashMap<>();
    public final HashMap<String, Boolean> values = new HashMap<>();

    public Builder copy() {
        Builder copy = new Builder();
        copy.elements.putAll(elements);
        copy.values.putAll(values);
        return copy;
    }

    public void set(String key, q_2 element) {
        elements.put(key, element);
    }
}
