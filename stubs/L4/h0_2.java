// Stand-in for kotlinx.coroutines.InternalCompletionHandler (internal) under a made-up name: told
// the cause (or null) when a job completes.
package L4;

public interface h0_2 {
    void invoke(Throwable cause);
}
