// Stand-in for kotlinx.coroutines.scheduling.TasksKt (internal): the shared task contexts,
// DEFAULT_CONTEXT = NonBlockingContext and POOL_CONTEXT = BlockingContext.
package app.dispatch;

public final class Tasks {
    public static final TaskContext DEFAULT_CONTEXT = new TaskContext(TaskContext.NON_BLOCKING);
    public static final TaskContext POOL_CONTEXT = new TaskContext(TaskContext.PROBABLY_BLOCKING);

    private Tasks() {
    }
}
