// Stand-in for a WorkManager task (androidx.work.impl.utils.CancelWorkRunnable.forAll) under a
// made-up name: run on the task executor, it cancels all earlier work before the app enqueues its
// periodic request again.
package utils;

import androidx.work.impl.utils.CancelWorkRunnable;

public final class ExecutionListener implements Runnable {
    public final impl.WorkManagerImpl workManager;

    public ExecutionListener(impl.WorkManagerImpl workManager) {
        this.workManager = workManager;
    }

    @Override
    public void run() {
        CancelWorkRunnable.forAll(workManager.workManager).run();
    }
}
