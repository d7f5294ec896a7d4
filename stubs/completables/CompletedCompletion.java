// Stand-in for io.reactivex.internal.operators.completable.CompletableEmpty under a made-up name:
// INSTANCE completes at once.
package completables;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

public final class CompletedCompletion extends Y3.a_2 {
    public static final CompletedCompletion INSTANCE = new CompletedCompletion();

    private CompletedCompletion() {
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.complete().subscribe(observer);
    }
}
