package app.function;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import coroutine.CoroutineJob;

import v4.BaseCheckedFunction;

/**
 * Identity function over non-null values; the job and context only go to the superclass.
 */
public final class CheckedFunction extends BaseCheckedFunction{

    public CheckedFunction(CoroutineJob job, CoroutineContext context) {
        super(job, context);
    }

    @Override
    public final Object apply(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }
}
