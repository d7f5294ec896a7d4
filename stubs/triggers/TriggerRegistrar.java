// Stand-in for an internal of Google's measurement library (not served) under a made-up name:
// registers the pending triggers, backing off after failures.
package triggers;

import java.util.ArrayList;
import java.util.List;

public final class TriggerRegistrar {
    public final Object app;
    public final MeasurementLog log = new MeasurementLog();
    public final List<TriggerListener> pending = new ArrayList<>();
    public boolean registering;
    public int backoffSeconds = 1;
    public RetryScheduler retryTimer;

    public TriggerRegistrar(AppContext app) {
        this.app = app;
    }

    public void reset() {
        registering = false;
    }

    public void cancelPending() {
        pending.clear();
    }

    public MeasurementLog getLog() {
        return log;
    }

    public List<TriggerListener> pendingTriggers() {
        return pending;
    }

    /** Registers every pending trigger. */
    public void registerPending() {
        List<TriggerListener> triggers = new ArrayList<>(pending);
        pending.clear();
        for (TriggerListener trigger : triggers) {
            trigger.onRegistered();
        }
    }
}
