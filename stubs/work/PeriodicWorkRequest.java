// Stand-in for androidx.work.PeriodicWorkRequest under a made-up name: the builder hands the
// interval, flex and tags in its WorkSpec on to the real builder.
package work;

import androidx.work.ListenableWorker;
import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest extends WorkRequest {
    PeriodicWorkRequest(androidx.work.PeriodicWorkRequest request) {
        super(request);
    }

    public static final class Builder extends WorkRequest.Builder {
        public final Class<? extends ListenableWorker> workerClass;

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        @Override
        public PeriodicWorkRequest build() {
            androidx.work.PeriodicWorkRequest.Builder builder = new androidx.work.PeriodicWorkRequest.Builder(workerClass,
                    workSpec.intervalDuration, TimeUnit.MILLISECONDS, workSpec.flexDuration, TimeUnit.MILLISECONDS);
            for (String tag : tags) {
                builder.addTag(tag);
            }
            return new PeriodicWorkRequest(builder.build());
        }
    }
}
