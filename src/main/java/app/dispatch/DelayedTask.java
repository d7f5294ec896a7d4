/*
 * Runnable work tagged with a time and a TaskContext; the no-argument constructor uses 0 and
 * Tasks.DEFAULT_CONTEXT.
 */
package app.dispatch;

public abstract class DelayedTask implements Runnable {
	public long time;
	public TaskContext queue;

	public DelayedTask(long time, TaskContext queue) {
		this.time = time;
		this.queue = queue;
	}

	public DelayedTask() {
		this(0L, Tasks.DEFAULT_CONTEXT);
	}
}
