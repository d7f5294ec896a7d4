/*
 * Singleton coroutine context element that also acts as its own key. Lookups and removals by that
 * key therefore match only this one instance.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class UnconfinedElement implements CoroutineContext.Element, CoroutineContext.Key<UnconfinedElement> {
    public static final UnconfinedElement instance = new UnconfinedElement();

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public final CoroutineContext.Key<?> getKey() {
        // Returning this makes the element its own key, which is what get and minusKey from
        // DefaultImpls compare against.
        return this;
    }

    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        // Folding a single element calls operation exactly once, with initial and this.
        return operation.invoke(initial, this);
    }
}
