// Stand-in for io.reactivex.internal.operators.single.SingleFlatMapCompletable under a made-up
// name; hands on to the real operator.
package j4;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class d_2<T> extends Y3.a_2 {
    public final Completable completable;

    public d_2(SingleSource<T> source, Function<? super T, ? extends CompletableSource> mapper) {
        this.completable = Y3.i_2.wrap(source).flatMapCompletable(mapper);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        completable.subscribe(observer);
    }
}
