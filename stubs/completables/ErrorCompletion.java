// Stand-in for io.reactivex.internal.operators.completable.CompletableError under a made-up name;
// hands on to Completable.error.
package completables;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

public final class ErrorCompletion extends Y3.a_2 {
    public final Completable completable;

    public ErrorCompletion(Throwable error) {
        this.completable = Completable.error(error);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        completable.subscribe(observer);
    }
}
