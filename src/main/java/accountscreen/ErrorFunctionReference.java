/*
 * A Kotlin function reference that passes a Throwable to its receiver's onAccountDetailsError,
 * which shows the no-internet view. invoke casts the receiver to AccountInfoPresenter and returns
 * Unit.
 */
package accountscreen;

import accountinfo.AccountInfoPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * presenter::onAccountDetailsError.
 */
public final class ErrorFunctionReference extends FunctionReferenceImpl implements Function1 {
    public ErrorFunctionReference(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object error) {
        ((AccountInfoPresenter) this.receiver).onAccountDetailsError((Throwable) error);
        return Unit.INSTANCE;
    }
}
