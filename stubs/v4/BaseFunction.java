// Stand-in for kotlin.coroutines.jvm.internal.RestrictedContinuationImpl (internal) under a
// made-up name: a continuation step of a restricted suspension, whose context is always empty.
package v4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class BaseFunction extends c_2 {
    public BaseFunction(Continuation completion) {
        super(completion, EmptyCoroutineContext.INSTANCE);
    }
}
