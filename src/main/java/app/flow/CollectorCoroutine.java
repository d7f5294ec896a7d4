package app.flow;

import Q4.w_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class CollectorCoroutine<T> extends w_2<T> {
    @Override
    public final boolean E(Throwable cause) {
        return z(cause);
    }

    public CollectorCoroutine(Continuation continuation, CoroutineContext context) {
        super(continuation, context);
    }
}
