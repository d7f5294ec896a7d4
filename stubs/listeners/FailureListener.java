// Stand-in for an internal of Google's measurement library (not served) under a made-up name: told
// when registering a trigger failed.
package listeners;

public interface FailureListener {
    void onRegisterTriggerFailed(Throwable error);
}
