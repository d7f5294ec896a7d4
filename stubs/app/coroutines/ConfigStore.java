// Stand-in for kotlinx.coroutines.ExecutorCoroutineDispatcher under a made-up name: its executor
// hands blocks on to dispatch; a shared dispatcher of this kind cannot be closed.
package app.coroutines;

import java.util.concurrent.Executor;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

public abstract class ConfigStore extends ExecutorCoroutineDispatcher {
    @Override
    public Executor getExecutor() {
        return block -> dispatch(EmptyCoroutineContext.INSTANCE, block);
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be closed");
    }
}
