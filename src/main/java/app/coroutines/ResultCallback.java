/*
 * Callback that receives a Task together with an int request code.
 */
package app.coroutines;

import com.google.android.gms.tasks.Task;

public interface ResultCallback {
    void notifyResult(Task<?> task, int requestCode);
}
