// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl (internal) under a made-up name: a
// continuation step with its own context.
package v4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class BaseCheckedFunction extends c_2 {
    public BaseCheckedFunction(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }
}
