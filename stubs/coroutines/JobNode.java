// Stand-in for kotlinx.coroutines.JobNode (internal): a completion handler registered on a job.
package coroutines;

public abstract class JobNode implements InternalCompletionHandler {
}
