// Stand-in for the kotlinx.coroutines.flow.internal.ChannelFlow collect block (internal): in the
// given scope, starts the flow's producer on a channel and emits everything it sends to the
// collector.
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class ChannelFlowCollect implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final FlowCollector<Object> collector;
    public final ChannelFlow<Object> flow;
    public final Continuation<? super Unit> completion;

    public ChannelFlowCollect(FlowCollector<Object> collector, ChannelFlow<Object> flow, Continuation<? super Unit> completion) {
        this.collector = collector;
        this.flow = flow;
        this.completion = completion;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // -3 asks for no channel of its own; a producer then gets the default buffer.
        int capacity = flow.capacity == -3 ? Channel.BUFFERED : flow.capacity;
        ReceiveChannel<Object> channel = ProduceKt.<Object>produce(scope, flow.context, capacity,
                (producer, producerContinuation) -> flow.produce(producer, producerContinuation));
        return FlowKt.emitAll(collector, channel, continuation);
    }
}
