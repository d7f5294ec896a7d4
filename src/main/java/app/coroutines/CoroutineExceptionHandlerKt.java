/*
 * Routes an exception from a coroutine to the CoroutineExceptionHandler stored in its context.
 * When the context has no handler, the exception goes to CompatUtils.handleUncaughtException
 * instead.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

import app.util.CompatUtils;

public final class CoroutineExceptionHandlerKt {
    public static final void handleCoroutineException(Throwable th, CoroutineContext coroutineContext) {
        try {
            CoroutineExceptionHandler coroutineExceptionHandler = coroutineContext.get(CoroutineExceptionHandler.ExceptionHandlerKey.instance);
            if (coroutineExceptionHandler != null) {
                coroutineExceptionHandler.handleException(th, coroutineContext);
                return;
            }
        } catch (Throwable th2) {
            // If the handler itself throws, a new RuntimeException wraps that failure and carries
            // the original as a suppressed exception. When the handler rethrew the very same
            // object, the original passes on unchanged.
            if (th != th2) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", th2);
                CompatUtils.addSuppressedException(runtimeException, th);
                th = runtimeException;
            }
            CompatUtils.handleUncaughtException(th, coroutineContext);
            return;
        }
        // No handler in the context: fall back to the global handling.
        CompatUtils.handleUncaughtException(th, coroutineContext);
    }
}
