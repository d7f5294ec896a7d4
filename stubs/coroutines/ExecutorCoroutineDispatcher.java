// Stand-in for kotlinx.coroutines.ExecutorCoroutineDispatcher, built on the real class: its
// executor hands blocks on to dispatch; a shared dispatcher of this kind cannot be closed.
package coroutines;

import java.util.concurrent.Executor;

import kotlin.coroutines.EmptyCoroutineContext;

public abstract class ExecutorCoroutineDispatcher extends kotlinx.coroutines.ExecutorCoroutineDispatcher {
    @Override
    public Executor getExecutor() {
        return block -> dispatch(EmptyCoroutineContext.INSTANCE, block);
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be closed");
    }
}
