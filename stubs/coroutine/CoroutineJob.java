// Stand-in for kotlin.coroutines.Continuation under a made-up name.
package coroutine;

import kotlin.coroutines.Continuation;

public interface CoroutineJob<T> extends Continuation<T> {
}
