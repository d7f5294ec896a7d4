package app.dispatch;

import kotlin.coroutines.CoroutineContext;
import app.coroutines.BaseDispatcher;

public final class PoolDispatcher extends BaseDispatcher {
	public static final PoolDispatcher INSTANCE = new PoolDispatcher();

	@Override
	public final void dispatch(CoroutineContext context, Runnable block) {
		// Blocks go to the shared default scheduler, tagged with the pool context; dispatchYield
		// differs only in the yield flag.
		DefaultDispatcher.INSTANCE.scheduler.dispatch(block, Tasks.POOL_CONTEXT, false);
	}

	@Override
	public final void dispatchYield(CoroutineContext context, Runnable block) {
		DefaultDispatcher.INSTANCE.scheduler.dispatch(block, Tasks.POOL_CONTEXT, true);
	}
}
