// Stand-in for io.reactivex.internal.observers.EmptyCompletableObserver under a made-up name: a
// completable observer that ignores completion and hands an error on to RxJavaPlugins.onError.
package f4;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

public final class d_2 extends b_2 {
    public d_2() {
        super(error -> RxJavaPlugins.onError(new OnErrorNotImplementedException(error)), Functions.EMPTY_ACTION);
    }
}
