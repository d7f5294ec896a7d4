/*
 * Restricted continuation step with no context of its own; apply rethrows a failed Kotlin Result's
 * exception and otherwise passes the value back as is.
 */
package app.function;

import coroutines.RestrictedContinuationImpl;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ValidatingFunction extends RestrictedContinuationImpl {

    public ValidatingFunction(Continuation task) {
        super(task);
    }

    @Override
    public final Object apply(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }
}
