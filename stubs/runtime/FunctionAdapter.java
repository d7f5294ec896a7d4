// Stand-in for kotlin.jvm.internal.FunctionReferenceImpl under a made-up name: a reference to a
// method of a receiver (arity, receiver, owner, name, signature, flags).
package runtime;

import kotlin.jvm.internal.FunctionReferenceImpl;

public abstract class FunctionAdapter extends FunctionReferenceImpl {
    public FunctionAdapter(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
