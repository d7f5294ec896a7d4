// Stand-in for an internal of Google's measurement library (not served) under its shrunk name:
// marks the Gservices cache stale when the provider reports a change.
package com.google.android.gms.internal.measurement;

import android.database.ContentObserver;

public class W1_2 extends ContentObserver {
    public final U1_2 cache;

    public W1_2(U1_2 cache) {
        super(null);
        this.cache = cache;
    }

    @Override
    public void onChange(boolean selfChange) {
        cache.a.set(true);
    }
}
