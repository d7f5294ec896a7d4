// Stand-in for the datatransport WorkInitializer (not used by the app) under a made-up name: at
// start it schedules delivery for every context with stored events.
package scheduling;

import transport.DeliveryContext;

public final class StartupScheduler {
    public final EventStore eventStore;
    public final WorkScheduler workScheduler;

    public StartupScheduler(EventStore eventStore, WorkScheduler workScheduler) {
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }

    public interface EventStore {
        Iterable<DeliveryContext> loadActiveContexts();
    }

    public interface WorkScheduler {
        void schedule(DeliveryContext context, int attempt);
    }
}
