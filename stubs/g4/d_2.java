// Stand-in for io.reactivex.internal.operators.completable.CompletableFromSingle (ignoreElement) under a made-up name; hands on to the real operator.
package g4;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.SingleSource;

public final class d_2<T> extends Y3.a_2 {
    public final Completable completable;

    public d_2(SingleSource<T> source) {
        this.completable = Completable.fromSingle(source);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        completable.subscribe(observer);
    }
}
