/*
 * Coroutine context element that receives exceptions thrown by coroutines; a context finds it
 * through the singleton ExceptionHandlerKey.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineExceptionHandler extends CoroutineContext.Element {
    void handleException(Throwable exception, CoroutineContext context);

    final class ExceptionHandlerKey implements CoroutineContext.Key<CoroutineExceptionHandler> {
        public static final CoroutineExceptionHandler.ExceptionHandlerKey instance = new CoroutineExceptionHandler.ExceptionHandlerKey();
    }
}
