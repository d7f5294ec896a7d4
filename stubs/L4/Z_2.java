// Stand-in for kotlinx.coroutines.JobNode (internal) under a made-up name: a completion handler
// registered on a job.
package L4;

public abstract class Z_2 implements h0_2 {
}
