// Stand-in for an internal of Google's measurement library (not served) under its shrunk name: the
// holder of the context whose content resolver reads Gservices.
package com.google.android.gms.internal.measurement;

import android.content.Context;

public class g2_2 {
    public final Context a;

    public g2_2(Context context) {
        this.a = context;
    }
}
