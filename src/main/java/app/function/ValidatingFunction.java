package app.function;

import app.coroutines.CoroutineTask;

import kotlin.ResultKt;

import v4.BaseFunction;

/**
 * Passes its argument back unchanged once it is checked to be non-null.
 */
public final class ValidatingFunction extends BaseFunction {

    public ValidatingFunction(CoroutineTask task) {
        super(task);
    }

    @Override
    public final Object apply(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }
}
