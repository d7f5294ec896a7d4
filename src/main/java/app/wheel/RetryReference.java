/*
 * This bound zero-argument function reference calls showRetry on its receiver, cast to
 * WheelActions, and returns Unit. The receiver must implement WheelActions.
 */
package app.wheel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class RetryReference extends FunctionReferenceImpl implements Function0 {
    @Override
    public final Object invoke() {
        ((WheelActions) receiver).showRetry();
        return Unit.INSTANCE;
    }

    public RetryReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
