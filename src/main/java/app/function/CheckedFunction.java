package app.function;

import validation.ParamValidator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import coroutines.ContinuationImpl;

/**
 * Identity function over non-null values; the job and context only go to the superclass.
 */
public final class CheckedFunction extends ContinuationImpl{

    public CheckedFunction(Continuation job, CoroutineContext context) {
        super(job, context);
    }

    @Override
    public final Object apply(Object obj) {
        ParamValidator.validateNotNull(obj);
        return obj;
    }
}
