// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl (internal): a continuation step with
// its own context.
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class ContinuationImpl extends BaseContinuationImpl {
    public ContinuationImpl(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }
}
