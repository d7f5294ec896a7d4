// Stand-in for an internal of Google's measurement library (not served) under its shrunk name: a
// is the shared Gservices cache.
package com.google.android.gms.internal.measurement;

public final class Q1_2 {
    public static final U1_2 a = new U1_2();

    private Q1_2() {
    }
}
