// Stand-in for kotlinx.coroutines.CoroutineDispatcher under a made-up name.
package app.coroutines;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class BaseDispatcher extends CoroutineDispatcher {
}
