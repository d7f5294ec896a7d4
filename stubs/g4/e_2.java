// Stand-in for io.reactivex.internal.operators.completable.CompletableObserveOn (observeOn) under a made-up name; hands on to the real operator.
package g4;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;

public final class e_2 extends Y3.a_2 {
    public final Completable completable;

    public e_2(CompletableSource source, Scheduler scheduler) {
        this.completable = Y3.a_2.wrap(source).observeOn(scheduler);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        completable.subscribe(observer);
    }
}
