// Stand-in for io.reactivex.internal.observers.ConsumerSingleObserver (final) under a made-up name:
// hands each signal on to a real ConsumerSingleObserver built from the two consumers.
package observers;

import io.reactivex.SingleObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class Disposable<T> implements SingleObserver<T>, io.reactivex.disposables.Disposable {
    public final ConsumerSingleObserver<T> observer;

    public Disposable(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        this.observer = new ConsumerSingleObserver<>(onSuccess, onError);
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onSuccess(T value) {
        observer.onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void dispose() {
        observer.dispose();
    }

    @Override
    public boolean isDisposed() {
        return observer.isDisposed();
    }
}
