// Stand-in for com.google.android.gms.tasks.Task under a made-up name (see ValueContext).
package async;

import com.google.android.gms.tasks.Task;

public class ValueTask extends ValueContext {
    public ValueTask(Task<?> task) {
        super(task);
    }
}
