/*
 * This scope coroutine handles a cancelled child by passing the child's cause to its own
 * cancelImpl.
 */
package app.flow;

import coroutines.ScopeCoroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class CollectorCoroutine<T> extends ScopeCoroutine<T> {
    @Override
    public final boolean childCancelled(Throwable cause) {
        // The child's cause goes to cancelImpl, and its boolean is returned unchanged.
        return cancelImpl(cause);
    }

    public CollectorCoroutine(Continuation continuation, CoroutineContext context) {
        super(continuation, context);
    }
}
