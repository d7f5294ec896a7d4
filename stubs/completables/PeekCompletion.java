// Stand-in for io.reactivex.internal.operators.completable.CompletablePeek (doOnSubscribe,
// doOnComplete) under a made-up name; hands on to the real operators.
package completables;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class PeekCompletion extends Y3.a_2 {
    public final Completable completable;

    public PeekCompletion(CompletableSource source, Consumer<? super Disposable> onSubscribe, Action onComplete) {
        this.completable = Y3.a_2.wrap(source).doOnSubscribe(onSubscribe).doOnComplete(onComplete);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        completable.subscribe(observer);
    }
}
