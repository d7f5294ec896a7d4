// Stand-in for com.google.android.gms.tasks.Task under a made-up name: wraps a real task;
// k = isSuccessful, h = getResult, g = getException.
package e2;

import com.google.android.gms.tasks.Task;

public class i_2<T> {
    public final Task<T> task;

    public i_2(Task<T> task) {
        this.task = task;
    }

    public boolean k() {
        return task.isSuccessful();
    }

    public T h() {
        return task.getResult();
    }

    public Exception g() {
        return task.getException();
    }
}
