package app.flow;

import O4.o_2;

import java.util.concurrent.CancellationException;

/**
 * Cancellation used to stop collection early; owner tells which collector threw it.
 */
public final class AbortFlowException extends CancellationException {
    /**
     * Transient, so the owner is left out if the exception is serialized.
     */
    public final transient o_2 owner;

    public AbortFlowException(o_2 owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    // No stack trace is captured; the exception is only used to stop collection.
    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
