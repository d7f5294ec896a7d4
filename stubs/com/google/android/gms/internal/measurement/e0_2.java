// Stand-in for an internal of Google's measurement library (not served) under its shrunk name: the
// system clock, also passed where a value converter is expected.
package com.google.android.gms.internal.measurement;

public class e0_2 {
    public e0_2() {
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
