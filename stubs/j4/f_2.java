// Stand-in for io.reactivex.internal.operators.single.SingleJust under a made-up name; hands on to the real operator.
package j4;


import io.reactivex.SingleObserver;

public final class f_2<T> extends Y3.i_2<T> {
    public final io.reactivex.Single<T> single;

    public f_2(T value) {
        this.single = io.reactivex.Single.just(value);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }
}
