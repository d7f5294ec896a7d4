// Stand-in for com.google.android.gms.tasks.SuccessContinuation under a made-up name: builds the
// next task from a result.
package async;

public interface ValueProvider {
    ValueContext buildSettingsTask(Object result);
}
