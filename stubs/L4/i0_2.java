// Stand-in for kotlinx.coroutines.JobSupport under a made-up name, built on the real class;
// X = invokeOnCompletionInternal.
package L4;

import kotlin.Unit;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.JobSupport;

public class i0_2 extends JobSupport implements c0 {
    public i0_2(boolean active) {
        super(active);
    }

    public final M X(boolean onCancelling, boolean invokeImmediately, h0_2 handler) {
        DisposableHandle handle = invokeOnCompletion(onCancelling, invokeImmediately, cause -> {
            handler.invoke(cause);
            return Unit.INSTANCE;
        });
        return handle::dispose;
    }
}
