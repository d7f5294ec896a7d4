/*
 * Adapts the presenter's onLoginError to a one-argument Kotlin function, so a failed login's
 * Throwable reaches the LoginPresenter bound as receiver; invoke returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import login.LoginPresenter;

/** The bound reference presenter::onLoginError. */
public final class MethodReference extends FunctionReferenceImpl implements Function1 {

    /**
     * The bound receiver must be a LoginPresenter, because invoke casts getBoundReceiver() to that
     * type.
     */
    public MethodReference(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object error) {
        ((LoginPresenter) getBoundReceiver()).onLoginError((Throwable) error);
        return Unit.INSTANCE;
    }
}
