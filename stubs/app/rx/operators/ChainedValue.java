// Stand-in for io.reactivex.internal.operators.single.SingleResumeNext (onErrorResumeNext) under a
// made-up name; hands on to the real operator.
package app.rx.operators;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class ChainedValue<T> extends app.rx.AsyncValue<T> {
    public final io.reactivex.Single<T> single;

    public ChainedValue(SingleSource<T> source, Function<? super Throwable, ? extends SingleSource<? extends T>> resume) {
        this.single = Y3.i_2.wrap(source).onErrorResumeNext(resume);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }
}
