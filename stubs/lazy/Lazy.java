// Stand-in for kotlin's synchronized lazy (LazyKt.lazy) under a made-up name (see SyncLazy).
package lazy;

import kotlin.jvm.functions.Function0;

public class Lazy<T> extends SyncLazy<T> {
    public Lazy(Function0<? extends T> initializer) {
        super(initializer);
    }
}
