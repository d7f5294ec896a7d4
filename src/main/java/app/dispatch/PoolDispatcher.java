/*
 * Coroutine dispatcher that hands every block to the default dispatcher's shared scheduler under
 * Tasks.POOL_CONTEXT.
 */
package app.dispatch;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class PoolDispatcher extends CoroutineDispatcher {
	public static final PoolDispatcher INSTANCE = new PoolDispatcher();

	@Override
	public final void dispatch(CoroutineContext context, Runnable block) {
		DefaultDispatcher.INSTANCE.scheduler.dispatch(block, Tasks.POOL_CONTEXT, false);
	}

	@Override
	public final void dispatchYield(CoroutineContext context, Runnable block) {
		// Differs from dispatch only in passing true as the scheduler's last argument.
		DefaultDispatcher.INSTANCE.scheduler.dispatch(block, Tasks.POOL_CONTEXT, true);
	}
}
