// Stand-in for kotlinx.coroutines.scheduling.CoroutineScheduler (internal): runs dispatched blocks
// on daemon threads, computing tasks on a fixed pool and blocking tasks on a growing one.
package app.dispatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskScheduler {
    public final String schedulerName;
    private final ExecutorService computingPool;
    private final ExecutorService blockingPool;

    public TaskScheduler(int corePoolSize, String schedulerName) {
        this.schedulerName = schedulerName;
        ThreadFactory workers = workerFactory(schedulerName);
        this.computingPool = Executors.newFixedThreadPool(corePoolSize, workers);
        this.blockingPool = Executors.newCachedThreadPool(workers);
    }

    /** tailDispatch is only a hint for a worker's local queue, which these pools do not have. */
    public void dispatch(Runnable block, TaskContext taskContext, boolean tailDispatch) {
        DelayedTask task = block instanceof DelayedTask
                ? (DelayedTask) block
                : new RunnableTask(block, System.nanoTime(), taskContext);
        ExecutorService pool = task.queue.taskMode == TaskContext.PROBABLY_BLOCKING ? blockingPool : computingPool;
        pool.execute(task);
    }

    /** dispatch with default arguments: bit 2 means the default context, bit 4 no tail dispatch. */
    public static void dispatchWithDefaults(TaskScheduler scheduler, Runnable block, boolean tailDispatch, int defaults) {
        TaskContext taskContext = Tasks.DEFAULT_CONTEXT;
        if ((defaults & 4) != 0) {
            tailDispatch = false;
        }
        scheduler.dispatch(block, taskContext, tailDispatch);
    }

    private static ThreadFactory workerFactory(String schedulerName) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, schedulerName + "-worker-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    @Override
    public String toString() {
        return schedulerName + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
