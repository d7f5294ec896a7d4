// Stand-in for kotlinx.coroutines.scheduling.TaskContext (internal): tells whether a dispatched
// task may block (taskMode 1) or only computes (taskMode 0).
package app.dispatch;

public final class TaskContext {
    public static final int NON_BLOCKING = 0;
    public static final int PROBABLY_BLOCKING = 1;

    public final int taskMode;

    public TaskContext(int taskMode) {
        this.taskMode = taskMode;
    }

    @Override
    public String toString() {
        return taskMode == PROBABLY_BLOCKING ? "Blocking" : "NonBlocking";
    }
}
