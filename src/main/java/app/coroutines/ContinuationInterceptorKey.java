/*
 * Single-argument function that takes a coroutine context element and returns it cast to
 * ContinuationInterceptor when it is one, or null otherwise.
 */
package app.coroutines;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The shared instance passes arity 1 to Lambda, matching the one argument that invoke reads.
 */
public final class ContinuationInterceptorKey extends Lambda implements Function1 {
    public static final ContinuationInterceptorKey instance = new ContinuationInterceptorKey(1);

    @Override
    public final Object invoke(Object obj) {
        CoroutineContext.Element element = (CoroutineContext.Element) obj;
        return element instanceof ContinuationInterceptor ? (ContinuationInterceptor) element : null;
    }

    public ContinuationInterceptorKey(int arity) {
        super(arity);
    }
}
