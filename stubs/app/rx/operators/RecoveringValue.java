// Stand-in for io.reactivex.internal.operators.single.SingleMap (map) under a made-up name; hands
// on to the real operator.
package app.rx.operators;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class RecoveringValue<S, T> extends app.rx.AsyncValue<T> {
    public final io.reactivex.Single<T> single;

    public RecoveringValue(SingleSource<S> source, Function<? super S, ? extends T> mapper) {
        this.single = Y3.i_2.wrap(source).map(mapper);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }
}
