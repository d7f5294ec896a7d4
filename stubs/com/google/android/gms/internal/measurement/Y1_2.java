// Stand-in for an internal of Google's measurement library (not served) under its shrunk name: the
// Gservices provider could not be read.
package com.google.android.gms.internal.measurement;

public class Y1_2 extends Exception {
    public Y1_2(String message) {
        super(message);
    }
}
