// Stand-in for kotlin.coroutines.jvm.internal.BaseContinuationImpl (internal): a continuation that
// runs apply (invokeSuspend) on resumption and hands the outcome on to its completion unless apply
// suspended again.
package coroutines;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class BaseContinuationImpl implements Continuation<Object> {
    public final Continuation<Object> completion;
    private final CoroutineContext context;

    public BaseContinuationImpl(Continuation<Object> completion, CoroutineContext context) {
        this.completion = completion;
        this.context = context;
    }

    public abstract Object apply(Object result);

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = apply(result);
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return;
            }
        } catch (Throwable exception) {
            outcome = ResultKt.createFailure(exception);
        }
        completion.resumeWith(outcome);
    }
}
