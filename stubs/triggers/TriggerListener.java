// Stand-in for an internal of Google's measurement library (not served) under a made-up name: a
// trigger waiting to be registered.
package triggers;

public interface TriggerListener {
    void onRegistered();
}
