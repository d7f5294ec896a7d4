// Stand-in for androidx.work.impl.WorkManagerImpl under a made-up name: lock, instance and
// defaultInstance are its static state, taskExecutor its serial task executor; enqueue hands the
// requests on to the real WorkManager.
package impl;

import android.content.Context;
import androidx.work.WorkManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class WorkManagerImpl {
    public static final Object lock = new Object();
    public static WorkManagerImpl instance;
    public static WorkManagerImpl defaultInstance;

    public final androidx.work.impl.WorkManagerImpl workManager;
    public final Executor taskExecutor;

    WorkManagerImpl(androidx.work.impl.WorkManagerImpl workManager) {
        this.workManager = workManager;
        this.taskExecutor = workManager.getWorkTaskExecutor().getSerialTaskExecutor();
    }

    /** Initialises WorkManager once per process with the given configuration. */
    public static void initialize(Context context, di.WorkConfiguration configuration) {
        synchronized (lock) {
            if (!WorkManager.isInitialized()) {
                WorkManager.initialize(context, configuration.configuration);
            }
            instance = new WorkManagerImpl(androidx.work.impl.WorkManagerImpl.getInstance(context));
        }
    }

    public void enqueue(List<? extends work.WorkRequest> requests) {
        List<androidx.work.WorkRequest> real = new ArrayList<>();
        for (work.WorkRequest request : requests) {
            real.add(request.request);
        }
        workManager.enqueue(real);
    }
}
