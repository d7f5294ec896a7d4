// Stand-in for kotlin.jvm.internal.FunctionReferenceImpl under a made-up name (see
// runtime.FunctionAdapter).
package app.runtime;

public abstract class BoundFunction extends runtime.FunctionAdapter {
    public BoundFunction(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
