// Stand-in for an internal of Google's measurement library (not served) under its shrunk name: a
// reads every Gservices value whose key starts with one of the prefixes.
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.HashMap;

public class X1_2 {
    public static HashMap<String, String> a(ContentResolver resolver, String[] prefixes, e0_2 converter) throws Y1_2 {
        Cursor cursor = resolver.query(T1_2.a, null, null, prefixes, null);
        if (cursor == null) {
            throw new Y1_2("Failed to connect to GservicesProvider");
        }
        HashMap<String, String> values = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                values.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return values;
    }
}
