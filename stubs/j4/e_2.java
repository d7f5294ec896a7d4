// Stand-in for io.reactivex.internal.operators.single.SingleFromCallable under a made-up name; hands on to the real operator.
package j4;

import java.util.concurrent.Callable;
import io.reactivex.SingleObserver;

public final class e_2<T> extends Y3.i_2<T> {
    public final io.reactivex.Single<T> single;

    public e_2(Callable<? extends T> callable) {
        this.single = io.reactivex.Single.fromCallable(callable);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }
}
