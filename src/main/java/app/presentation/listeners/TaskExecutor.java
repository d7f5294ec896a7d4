/*
 * Acts as an RxJava function and consumer that both forward to a Kotlin function owner, and as a
 * lock-guarded critical block whose kind picks the work. Kind 2 returns the cleanUp result of an
 * EventStoreCleaner. Other kinds pass each active delivery context from the startup scheduler's
 * event store to its work scheduler, then return null.
 */
package app.presentation.listeners;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import scheduling.StartupScheduler;
import storage.EventStoreCleaner;
import synchronization.LockGuard;
import transport.DeliveryContext;

public final class TaskExecutor implements Function, LockGuard.CriticalBlock, Consumer {
    public final int kind;
    public final Object owner;

    public TaskExecutor(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        Function1 mapper = (Function1) this.owner;
        Intrinsics.checkNotNullParameter(obj, "p0");
        return mapper.invoke(obj);
    }

    @Override // synchronization.LockGuard.CriticalBlock
    public Object execute() {
        switch (this.kind) {
            case 2:
                return ((EventStoreCleaner) this.owner).cleanUp();
            default: {
                StartupScheduler scheduler = (StartupScheduler) this.owner;
                for (DeliveryContext context : scheduler.eventStore.loadActiveContexts()) {
                    // Each context gets one schedule call with the argument 1; an empty list
                    // schedules nothing.
                    scheduler.workScheduler.schedule(context, 1);
                }
                return null;
            }
        }
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        ((Function1) this.owner).invoke(obj);
    }
}
