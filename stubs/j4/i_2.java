// Stand-in for io.reactivex.internal.operators.single.SingleDoOnError (doOnError) under a made-up name; hands on to the real operator.
package j4;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.SingleObserver;

public final class i_2<T> extends Y3.i_2<T> {
    public final io.reactivex.Single<T> single;

    public i_2(SingleSource<T> source, Consumer<? super Throwable> onError) {
        this.single = Y3.i_2.wrap(source).doOnError(onError);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }
}
