// Stand-in for io.reactivex.internal.operators.completable.CompletableResumeNext
// (onErrorResumeNext) under a made-up name; hands on to the real operator.
package completables;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

public final class ResumeCompletion extends Y3.a_2 {
    public final Completable completable;

    public ResumeCompletion(CompletableSource source, Function<? super Throwable, ? extends CompletableSource> resume) {
        this.completable = Y3.a_2.wrap(source).onErrorResumeNext(resume);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        completable.subscribe(observer);
    }
}
