// Stand-in for com.google.android.gms.tasks.Continuation under a made-up name, whose then is
// b(task) with the task wrapped as i_2.
package e2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public interface a_2<T, R> extends Continuation<T, R> {
    R b(i_2<T> task);

    @Override
    default R then(Task<T> task) {
        return b(new i_2<>(task));
    }
}
