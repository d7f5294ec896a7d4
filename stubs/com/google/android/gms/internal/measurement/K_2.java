// Stand-in for an internal of Google's measurement library (not served) under its shrunk name: a
// step that adds one element to a copy of a builder.
package com.google.android.gms.internal.measurement;

public interface K_2 {
    config.Builder b(q_2 element);
}
