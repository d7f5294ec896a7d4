// Stand-in for io.reactivex.internal.operators.single.SingleMap (map) under a made-up name; hands on to the real operator.
package j4;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.SingleObserver;

public final class g_2<S, T> extends Y3.i_2<T> {
    public final io.reactivex.Single<T> single;

    public g_2(SingleSource<S> source, Function<? super S, ? extends T> mapper) {
        this.single = Y3.i_2.wrap(source).map(mapper);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }
}
