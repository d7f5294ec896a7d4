/*
 * Coroutine dispatcher that routes blocks to its assignable TaskScheduler through
 * TaskScheduler.dispatchWithDefaults.
 */
package app.dispatch;

import kotlin.coroutines.CoroutineContext;
import coroutines.ExecutorCoroutineDispatcher;

public class ScheduledDispatcher extends ExecutorCoroutineDispatcher {
	public TaskScheduler scheduler;

	@Override
	public final void dispatch(CoroutineContext context, Runnable block) {
		TaskScheduler.dispatchWithDefaults(scheduler, block, false, 6);
	}

	@Override
	public final void dispatchYield(CoroutineContext context, Runnable block) {
		// Yields pass true and 2 where dispatch passes false and 6; their effect is decided by
		// dispatchWithDefaults.
		TaskScheduler.dispatchWithDefaults(scheduler, block, true, 2);
	}
}
