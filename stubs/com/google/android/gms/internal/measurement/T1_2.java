// Stand-in for an internal of Google's measurement library (not served) under its shrunk name: a
// is the Gservices provider URI.
package com.google.android.gms.internal.measurement;

import android.net.Uri;

public final class T1_2 {
    public static final Uri a = Uri.parse("content://com.google.android.gsf.gservices");

    private T1_2() {
    }
}
