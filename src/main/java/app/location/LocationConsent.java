package app.location;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the member has given the app access to the device location (fine location permission).
 */
public final class LocationConsent {
    public final Context context;

    public LocationConsent(Context context) {
        this.context = context;
    }

    public final boolean isGiven() {
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }
}
