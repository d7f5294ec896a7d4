// Stand-in for kotlinx.coroutines.flow.internal.SafeCollector (internal): passes each value on to
// the collector once it is known to be emitted in the context the flow is collected in.
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class CheckedCollector<T> implements FlowCollector<T> {
    public final FlowCollector<T> collector;
    public final CoroutineContext collectContext;
    public final int collectContextSize;

    public CheckedCollector(FlowCollector<T> collector, CoroutineContext collectContext) {
        this.collector = collector;
        this.collectContext = collectContext;
        this.collectContextSize = collectContext.fold(0, (count, element) -> count + 1);
    }

    @Override
    public Object emit(T value, Continuation<? super Unit> continuation) {
        CoroutineContext emitContext = continuation.getContext();
        JobKt.ensureActive(emitContext);
        // Every element must match the collector's (the Job by descent), and none may be extra.
        int matching = emitContext.fold(0, new EmissionCounter(this));
        if (matching != collectContextSize) {
            throw new IllegalStateException("Flow invariant is violated: flow was collected in "
                    + collectContext + ", but emission happened in " + emitContext
                    + ". Use flowOn to change the context of a flow.");
        }
        return collector.emit(value, continuation);
    }
}
