package app.sensing;

/**
 * Listens for a successful subscription to activity updates.
 */
public final class ActivityConnectionListener implements e2.f_2 {
    // Called when subscribing to activity updates succeeded
    @Override
    public final void d(Object result) {
        // Logged at warn level; the result object is ignored.
        AppLog.warn("ActivitySensor", "Activity client connected", null);
    }
}
