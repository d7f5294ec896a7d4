// Stand-in for io.reactivex.internal.operators.single.SingleResumeNext (onErrorResumeNext) under a made-up name; hands on to the real operator.
package j4;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.SingleObserver;

public final class j<T> extends Y3.i_2<T> {
    public final io.reactivex.Single<T> single;

    public j(SingleSource<T> source, Function<? super Throwable, ? extends SingleSource<? extends T>> resume) {
        this.single = Y3.i_2.wrap(source).onErrorResumeNext(resume);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }
}
