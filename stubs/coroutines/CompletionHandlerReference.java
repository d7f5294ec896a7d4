// Stand-in for the kotlinx `handler::invoke` reference (internal): a Function1 that passes the
// cause on to the bound InternalCompletionHandler.
package coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CompletionHandlerReference extends FunctionReferenceImpl implements Function1 {
    public CompletionHandlerReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object cause) {
        ((InternalCompletionHandler) getBoundReceiver()).invoke((Throwable) cause);
        return Unit.INSTANCE;
    }
}
