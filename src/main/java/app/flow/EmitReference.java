/*
 * This is a three-argument function reference to FlowCollector.emit. invoke casts its first
 * argument to a collector and calls emit with the value and continuation. It returns whatever emit
 * returns, including a suspension marker.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Reference to {@code FlowCollector.emit}.
 */
public final class EmitReference extends FunctionReferenceImpl implements Function3 {
    /**
     * The signature string is emit's JVM descriptor, taking an Object and a Continuation and
     * returning Object.
     */
    public static final EmitReference INSTANCE = new EmitReference(3, FlowCollector.class, "emit",
            "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    public EmitReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object collector, Object value, Object continuation) {
        return ((FlowCollector<Object>) collector).emit(value, (Continuation<? super Unit>) continuation);
    }
}
