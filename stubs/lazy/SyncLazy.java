// Stand-in for kotlin's synchronized lazy (LazyKt.lazy) under a made-up name.
package lazy;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public class SyncLazy<T> implements kotlin.Lazy<T> {
    public final kotlin.Lazy<T> lazy;

    public SyncLazy(Function0<? extends T> initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    @Override
    public T getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
