// Stand-in for kotlin.coroutines.Continuation under a made-up name.
package app.coroutines;

import kotlin.coroutines.Continuation;

public interface CoroutineTask<T> extends Continuation<T> {
}
