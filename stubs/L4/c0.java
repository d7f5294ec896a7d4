// Stand-in for kotlinx.coroutines.Job under a made-up name: c = cancel, d = isActive,
// K = getCancellationException, g0 = invokeOnCompletion; a_2.o is the key Job.Key.
package L4;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

public interface c0 extends Job {
    default void c(CancellationException cause) {
        cancel(cause);
    }

    default boolean d() {
        return isActive();
    }

    default CancellationException K() {
        return getCancellationException();
    }

    default M g0(boolean onCancelling, boolean invokeImmediately, Function1<? super Throwable, Unit> handler) {
        DisposableHandle handle = invokeOnCompletion(onCancelling, invokeImmediately, handler);
        return handle::dispose;
    }

    final class a_2 {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static final CoroutineContext.Key<c0> o = (CoroutineContext.Key) Job.Key;

        private a_2() {
        }
    }
}
