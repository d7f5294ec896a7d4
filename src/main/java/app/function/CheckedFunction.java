/*
 * Continuation step whose apply rethrows the exception held by a failed Kotlin Result and
 * otherwise returns the resumed value unchanged.
 */
package app.function;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import coroutines.ContinuationImpl;

public final class CheckedFunction extends ContinuationImpl{

    public CheckedFunction(Continuation job, CoroutineContext context) {
        super(job, context);
    }

    @Override
    public final Object apply(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }
}
