// Stand-in for io.reactivex.internal.observers.ConsumerSingleObserver under a made-up name (see
// f4.c_2, the same class under another name).
package app.rx.observers;

import io.reactivex.functions.Consumer;

public final class ConsumerObserver<T> extends f4.c_2<T> {
    public ConsumerObserver(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        super(onSuccess, onError);
    }
}
