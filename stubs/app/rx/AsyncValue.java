// Stand-in for io.reactivex.Single under a made-up name; the operator stand-ins in app.rx.operators
// extend it. error(e) is Single.error.
package app.rx;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

public abstract class AsyncValue<T> extends Y3.i_2<T> {
    public static <T> AsyncValue<T> error(Throwable error) {
        Single<T> single = Single.error(error);
        return new AsyncValue<T>() {
            @Override
            protected void subscribeActual(SingleObserver<? super T> observer) {
                single.subscribe(observer);
            }
        };
    }
}
