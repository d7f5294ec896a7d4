/*
 * The base class for channel-backed flows stores a coroutine context, a buffer capacity and an
 * overflow policy, and subclasses supply the elements through produce. Collecting puts the
 * collector and this flow into a ChannelFlowCollect block, creates a ScopeCoroutine from the
 * caller's continuation and context, and passes both to S1_2.p. toString lists only the settings
 * that differ from an empty context, capacity -3 and SUSPEND.
 */
package app.flow;

import coroutines.ScopeCoroutine;

import com.google.android.gms.internal.measurement.S1_2;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public abstract class ChannelFlow<T> implements Flow<T> {
    public final CoroutineContext context;
    public final int capacity;
    public final BufferOverflow onBufferOverflow;

    public ChannelFlow(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        ChannelFlowCollect block = new ChannelFlowCollect(collector, (ChannelFlow<Object>) this, null);
        // The scope is built from the caller's own continuation and that continuation's context.
        ScopeCoroutine scope = new ScopeCoroutine<>(continuation, continuation.getContext());
        Object result = S1_2.p(scope, scope, block);
        // A result that is not COROUTINE_SUSPENDED is replaced by Unit. The suspension marker
        // itself is returned unchanged, so the caller suspends.
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }

    public abstract Object produce(ProducerScope<? super T> scope, Continuation<? super Unit> continuation);

    @Override
    public String toString() {
        // For a subclass X with an empty context, capacity 64 and SUSPEND, this prints
        // X[capacity=64]. With capacity -3 as well, it prints X[].
        ArrayList list = new ArrayList<>(4);
        EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
        CoroutineContext context = this.context;
        if (context != emptyContext) {
            list.add("context=" + context);
        }
        int capacity = this.capacity;
        if (capacity != -3) {
            list.add("capacity=" + capacity);
        }
        BufferOverflow suspend = BufferOverflow.SUSPEND;
        BufferOverflow onBufferOverflow = this.onBufferOverflow;
        if (onBufferOverflow != suspend) {
            list.add("onBufferOverflow=" + onBufferOverflow);
        }
        return getClass().getSimpleName() + "[" + CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null) + "]";
    }
}
