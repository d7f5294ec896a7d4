// Stand-in for com.google.android.gms.tasks.TaskCompletionSource under a made-up name:
// a(result) = setResult; the field a is its task, whose o(exception) = setException.
package e2;

import com.google.android.gms.tasks.TaskCompletionSource;

public class j<T> {
    public final TaskCompletionSource<T> source = new TaskCompletionSource<>();
    public final Pending<T> a = new Pending<>(source);

    public void a(T result) {
        source.setResult(result);
    }

    /** The source's task, which o fails. */
    public static final class Pending<T> extends i_2<T> {
        private final TaskCompletionSource<T> source;

        Pending(TaskCompletionSource<T> source) {
            super(source.getTask());
            this.source = source;
        }

        public void o(Exception exception) {
            source.setException(exception);
        }
    }
}
