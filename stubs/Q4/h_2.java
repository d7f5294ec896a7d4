// Stand-in for kotlinx.coroutines.internal.DiagnosticCoroutineContextException (internal) under a
// made-up name: attached as suppressed to an uncaught exception to show the coroutine context.
package Q4;

import kotlin.coroutines.CoroutineContext;

public final class h_2 extends RuntimeException {
    private final transient CoroutineContext context;

    public h_2(CoroutineContext context) {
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
