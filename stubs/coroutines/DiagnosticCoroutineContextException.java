// Stand-in for kotlinx.coroutines.internal.DiagnosticCoroutineContextException (internal): attached
// as suppressed to an uncaught exception to show the coroutine context.
package coroutines;

import kotlin.coroutines.CoroutineContext;

public final class DiagnosticCoroutineContextException extends RuntimeException {
    private final transient CoroutineContext context;

    public DiagnosticCoroutineContextException(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public String getLocalizedMessage() {
        return String.valueOf(context);
    }

    /** Only the context is of interest, so no stack trace is captured. */
    @Override
    public synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
