// Stand-in for com.google.android.gms.tasks.Task under a made-up name: holds the real task.
package async;

import com.google.android.gms.tasks.Task;

public class ValueContext {
    public final Task<?> task;

    public ValueContext(Task<?> task) {
        this.task = task;
    }
}
