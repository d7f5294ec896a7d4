// Stand-in for kotlin.coroutines.CoroutineContext under a made-up name, whose lookup is Z(key).
package t4;

import kotlin.coroutines.CoroutineContext;

public interface f_2 extends CoroutineContext {
    default <E extends CoroutineContext.Element> E Z(CoroutineContext.Key<E> key) {
        return get(key);
    }
}
