// Stand-in for kotlin.ResultKt (throwOnFailure) under a made-up name: throws the exception held by
// a failed result.
package validation;

import kotlin.ResultKt;

public final class ParamValidator {
    private ParamValidator() {
    }

    public static void validateNotNull(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
