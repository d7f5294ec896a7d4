package app.function;

import coroutines.RestrictedContinuationImpl;

import kotlin.coroutines.Continuation;

import validation.ParamValidator;

/**
 * Passes its argument back unchanged once it is checked to be non-null.
 */
public final class ValidatingFunction extends RestrictedContinuationImpl {

    public ValidatingFunction(Continuation task) {
        super(task);
    }

    @Override
    public final Object apply(Object obj) {
        ParamValidator.validateNotNull(obj);
        return obj;
    }
}
