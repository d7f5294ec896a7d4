// Stand-in for an internal of Google's measurement library (not served) under a made-up name:
// retries the trigger registration after a delay.
package triggers;

import android.os.Handler;
import android.os.Looper;

public final class RetryScheduler {
    public final TriggerRegistrar registrar;
    public final AppContext app;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public RetryScheduler(TriggerRegistrar registrar, AppContext app) {
        this.registrar = registrar;
        this.app = app;
    }

    public void schedule(long delayMillis) {
        handler.postDelayed(registrar::registerPending, delayMillis);
    }
}
