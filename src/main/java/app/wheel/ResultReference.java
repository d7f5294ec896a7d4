/*
 * This bound zero-argument function reference calls showResult on its receiver, cast to
 * WheelActions, and returns Unit. The receiver must implement WheelActions.
 */
package app.wheel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ResultReference extends FunctionReferenceImpl implements Function0 {
    @Override
    public final Object invoke() {
        ((WheelActions) receiver).showResult();
        return Unit.INSTANCE;
    }

    public ResultReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
