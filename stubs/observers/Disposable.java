// Stand-in for io.reactivex.internal.observers.ConsumerSingleObserver under a made-up name (see
// f4.c_2, the same class under another name).
package observers;

import io.reactivex.functions.Consumer;

public final class Disposable<T> extends f4.c_2<T> {
    public Disposable(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        super(onSuccess, onError);
    }
}
