/*
 * A Kotlin function reference that hands loaded AccountDetails to its receiver's
 * onAccountDetailsReceived, which fills and shows the account labels. The receiver must be an
 * AccountInfoPresenter, or invoke fails on the cast.
 */
package accountscreen;

import accountinfo.AccountInfoPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import nl.welmerix.nipobase.domain.account.model.AccountDetails;

/**
 * presenter::onAccountDetailsReceived.
 */
public final class FunctionReferenceAdapter extends FunctionReferenceImpl implements Function1 {
    public FunctionReferenceAdapter(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object details) {
        ((AccountInfoPresenter) this.receiver).onAccountDetailsReceived((AccountDetails) details);
        return Unit.INSTANCE;
    }
}
