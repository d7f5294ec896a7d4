// Stand-in for Play services' advertising-id client (play-services-ads-identifier), an ad service of
// the device that this host lacks: the id is made once per install and kept in a private preferences
// file of the app, and ad tracking is not limited, so the id itself is given.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences store = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        String id = store.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString("id", id).commit();
        }
        return new Info(id);
    }

    /** The device's advertising id. */
    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
