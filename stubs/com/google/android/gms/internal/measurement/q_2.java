// Stand-in for an internal of Google's measurement library (not served) under its shrunk name: one
// element value stored in a config.Builder.
package com.google.android.gms.internal.measurement;

public class q_2 {
    public final Object value;

    public q_2(Object value) {
        this.value = value;
    }
}
