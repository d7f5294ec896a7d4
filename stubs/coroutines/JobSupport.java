// Stand-in for kotlinx.coroutines.JobSupport with its internal invokeOnCompletionInternal, built on
// the real class.
package coroutines;

import kotlin.Unit;
import kotlinx.coroutines.DisposableHandle;

public class JobSupport extends kotlinx.coroutines.JobSupport {
    public JobSupport(boolean active) {
        super(active);
    }

    public final DisposableHandle invokeOnCompletionInternal(boolean onCancelling, boolean invokeImmediately, InternalCompletionHandler handler) {
        DisposableHandle handle = invokeOnCompletion(onCancelling, invokeImmediately, cause -> {
            handler.invoke(cause);
            return Unit.INSTANCE;
        });
        // A new wrapper each time, so never kotlinx's NonDisposableHandle itself.
        return handle::dispose;
    }
}
