// Stand-in for com.google.android.gms.tasks.Tasks under a made-up name; hands on to the real class.
package async;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class Tasks {
    private Tasks() {
    }

    public static ValueTask forResult(Object result) {
        return new ValueTask(com.google.android.gms.tasks.Tasks.forResult(result));
    }

    public static ValueTask whenAll(List<ValueContext> contexts) {
        List<Task<?>> tasks = new ArrayList<>();
        for (ValueContext context : contexts) {
            tasks.add(context.task);
        }
        return new ValueTask(com.google.android.gms.tasks.Tasks.whenAll(tasks));
    }
}
