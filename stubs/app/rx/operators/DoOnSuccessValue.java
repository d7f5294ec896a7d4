// Stand-in for io.reactivex.internal.operators.single.SingleDoOnSubscribe (doOnSubscribe) under a
// made-up name; hands on to the real operator.
package app.rx.operators;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class DoOnSuccessValue<T> extends app.rx.AsyncValue<T> {
    public final io.reactivex.Single<T> single;

    public DoOnSuccessValue(SingleSource<T> source, Consumer<? super Disposable> onSubscribe) {
        this.single = Y3.i_2.wrap(source).doOnSubscribe(onSubscribe);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }
}
