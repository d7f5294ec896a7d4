package aaid;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/** Reads the device's advertising id through Play services. */
public final class AdvertisingIdReader {
    public final Activity activity;

    public AdvertisingIdReader(Activity activity) {
        this.activity = activity;
    }

    /** Blocks while Play services answers, so it must not run on the main thread. */
    public final String getAdvertisingId() throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext()).getId();
    }
}
