// Stand-in for kotlinx.coroutines.internal.ScopeCoroutine (internal): a coroutine for a nested
// scope that resumes the caller's continuation when it completes. Built on the public
// AbstractCoroutine.
package coroutines;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.Job;

public class ScopeCoroutine<T> extends AbstractCoroutine<T> {
    public final Continuation<T> uCont;
    private final Job parentJob;

    public ScopeCoroutine(Continuation<T> uCont, CoroutineContext context) {
        super(context, true, true);
        this.uCont = uCont;
        this.parentJob = context.get(Job.Key);
    }

    /** The Job of the context this scope was started in. */
    public final Job getParent() {
        return parentJob;
    }

    @Override
    protected final boolean isScopedCoroutine() {
        return true;
    }

    public final boolean cancelImpl(Throwable cause) {
        return cancelCoroutine(cause);
    }

    /** Completed by another thread: resume the caller through its dispatcher. */
    @Override
    protected void afterCompletion(Object state) {
        Continuation<T> target = uCont;
        ContinuationInterceptor interceptor = uCont.getContext().get(ContinuationInterceptor.Key);
        if (interceptor != null) {
            target = interceptor.interceptContinuation(uCont);
        }
        target.resumeWith(outcome(state));
    }

    /** Completed by the scope's own block: resume the caller directly. */
    @Override
    protected void afterResume(Object state) {
        uCont.resumeWith(outcome(state));
    }

    private Object outcome(Object state) {
        Throwable failure = getCompletionExceptionOrNull();
        return failure == null ? state : ResultKt.createFailure(failure);
    }
}
