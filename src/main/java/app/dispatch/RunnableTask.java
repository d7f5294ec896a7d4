/*
 * Wraps a Runnable as a DelayedTask so that a scheduler can keep its time and TaskContext with it.
 */
package app.dispatch;

import app.coroutines.DebugStrings;

public final class RunnableTask extends DelayedTask {
	public final Runnable runnable;

	public RunnableTask(Runnable runnable, long time, TaskContext queue) {
		super(time, queue);
		this.runnable = runnable;
	}

	@Override
	public final void run() {
		try {
			this.runnable.run();
		} finally {
			// Sits in finally, so it runs even when the wrapped runnable throws.
			queue.getClass();
		}
	}

	@Override
	public final String toString() {
		Runnable r = this.runnable;
		// Debug text: the runnable's simple class name and hex address, then time and queue.
		return "Task[" + r.getClass().getSimpleName() + '@' + DebugStrings.hexAddress(r) + ", " + time + ", " + queue + ']';
	}
}
