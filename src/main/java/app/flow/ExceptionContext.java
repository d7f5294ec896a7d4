/*
 * This context stores a throwable in e and otherwise behaves exactly like the wrapped context. All
 * four CoroutineContext operations delegate directly to it.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Context that remembers an exception and delegates everything else to the wrapped context.
 */
public final class ExceptionContext implements CoroutineContext {
    public final Throwable e;
    public final CoroutineContext context;

    public ExceptionContext(Throwable e, CoroutineContext context) {
        this.e = e;
        this.context = context;
    }

    /**
     * Results come from the wrapped context alone, so plus, minusKey and fold return contexts that
     * no longer carry e. get ignores e, so e is reachable only through the field.
     */
    @Override
    public final CoroutineContext plus(CoroutineContext other) {
        return context.plus(other);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return context.get(key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return context.minusKey(key);
    }

    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return context.fold(initial, operation);
    }
}
