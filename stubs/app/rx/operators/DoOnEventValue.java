// Stand-in for io.reactivex.internal.operators.single.SingleDoOnEvent (doOnEvent) under a made-up
// name; hands on to the real operator.
package app.rx.operators;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiConsumer;

public final class DoOnEventValue<T> extends app.rx.AsyncValue<T> {
    public final io.reactivex.Single<T> single;

    public DoOnEventValue(SingleSource<T> source, BiConsumer<? super T, ? super Throwable> onEvent) {
        this.single = Y3.i_2.wrap(source).doOnEvent(onEvent);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }
}
