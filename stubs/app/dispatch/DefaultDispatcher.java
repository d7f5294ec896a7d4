// Stand-in for kotlinx.coroutines.scheduling.DefaultScheduler (internal): the shared dispatcher
// whose scheduler has one computing thread per processor (at least two).
package app.dispatch;

public final class DefaultDispatcher extends ScheduledDispatcher {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    private DefaultDispatcher() {
        scheduler = new TaskScheduler(Math.max(2, Runtime.getRuntime().availableProcessors()), "DefaultDispatcher");
    }
}
