package app.sensing;

/**
 * Listens for a successful subscription to activity updates.
 */
public final class ActivityConnectionListener implements com.google.android.gms.tasks.OnSuccessListener<Void> {
    // Called when subscribing to activity updates succeeded
    @Override
    public final void onSuccess(Void result) {
        // Logged at warn level; the result object is ignored.
        AppLog.warn("ActivitySensor", "Activity client connected", null);
    }
}
