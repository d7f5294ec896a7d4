/*
 * Kotlin no-argument function reference whose kind picks the call on its bound receiver: kind 0
 * clears the items of an ItemActionHandler, and any other kind asks a BackPressDispatcher to
 * update its callbacks. Both paths return Unit.
 */
package app.presentation.listeners;

import backnav.BackPressDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class InvokeActionFunction extends FunctionReferenceImpl implements Function0 {
    public final int kind;

    public InvokeActionFunction(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2);
        this.kind = i3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((ItemActionHandler) this.receiver).clearItems();
                return Unit.INSTANCE;
            default:
                ((BackPressDispatcher) this.receiver).updateCallbacks();
                return Unit.INSTANCE;
        }
    }
}
