// Stand-in for io.reactivex.internal.operators.single.SingleObserveOn (observeOn) under a made-up
// name; hands on to the real operator.
package app.rx.operators;

import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

public final class ObserveOnValue<T> extends app.rx.AsyncValue<T> {
    public final io.reactivex.Single<T> single;

    public ObserveOnValue(SingleSource<T> source, Scheduler scheduler) {
        this.single = Y3.i_2.wrap(source).observeOn(scheduler);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }
}
