// Stand-in for kotlinx.coroutines.CoroutineExceptionHandler under a made-up name, whose method
// k(exception, context) takes the arguments in the other order.
package L4;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public interface x_2 extends CoroutineExceptionHandler {
    void k(Throwable exception, CoroutineContext context);

    @Override
    default void handleException(CoroutineContext context, Throwable exception) {
        k(exception, context);
    }
}
