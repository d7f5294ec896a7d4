// Stand-in for an internal of Google's measurement library (not served) under its shrunk name: the
// Gservices value cache. a marks it stale, b holds the values, c to f the typed values, g the
// cache version, h whether the prefixes were loaded, i the bulk-loaded prefixes, j the loader.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class U1_2 {
    public final AtomicBoolean a = new AtomicBoolean();
    public HashMap<String, String> b;
    public final HashMap<String, Boolean> c = new HashMap<>();
    public final HashMap<String, Integer> d = new HashMap<>();
    public final HashMap<String, Long> e = new HashMap<>();
    public final HashMap<String, Float> f = new HashMap<>();
    public Object g;
    public boolean h;
    public String[] i = new String[0];
    public final X1_2 j = new X1_2();
}
