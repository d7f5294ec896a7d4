// Stand-in for kotlinx.coroutines.InternalCompletionHandler (internal): told the cause (or null)
// when a job completes.
package coroutines;

public interface InternalCompletionHandler {
    void invoke(Throwable cause);
}
