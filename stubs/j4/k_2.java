// Stand-in for io.reactivex.internal.operators.single.SingleSubscribeOn (subscribeOn) under a made-up name; hands on to the real operator.
package j4;

import io.reactivex.SingleSource;
import io.reactivex.SingleObserver;

public final class k_2<T> extends Y3.i_2<T> {
    public final io.reactivex.Single<T> single;

    public k_2(SingleSource<T> source, io.reactivex.Scheduler scheduler) {
        this.single = Y3.i_2.wrap(source).subscribeOn(scheduler);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }
}
