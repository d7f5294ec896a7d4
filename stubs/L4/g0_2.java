// Stand-in for the kotlinx `handler::invoke` reference (internal) under a made-up name: a
// Function1 that passes the cause on to the bound h0_2.
package L4;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class g0_2 extends FunctionReferenceImpl implements Function1 {
    public g0_2(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object cause) {
        ((h0_2) getBoundReceiver()).invoke((Throwable) cause);
        return Unit.INSTANCE;
    }
}
