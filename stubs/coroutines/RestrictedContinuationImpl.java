// Stand-in for kotlin.coroutines.jvm.internal.RestrictedContinuationImpl (internal): a
// continuation step of a restricted suspension, whose context is always empty.
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class RestrictedContinuationImpl extends BaseContinuationImpl {
    public RestrictedContinuationImpl(Continuation completion) {
        super(completion, EmptyCoroutineContext.INSTANCE);
    }
}
