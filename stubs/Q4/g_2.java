// Stand-in for kotlinx.coroutines.internal.CoroutineExceptionHandlerImplKt (internal) under a
// made-up name: a = the CoroutineExceptionHandler services found through ServiceLoader.
package Q4;

import L4.x_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class g_2 {
    public static final List<x_2> a = load();

    private g_2() {
    }

    private static List<x_2> load() {
        List<x_2> handlers = new ArrayList<>();
        for (CoroutineExceptionHandler handler : ServiceLoader.load(CoroutineExceptionHandler.class,
                CoroutineExceptionHandler.class.getClassLoader())) {
            handlers.add(new ServiceHandler(handler));
        }
        return Collections.unmodifiableList(handlers);
    }

    /** A loaded handler seen as x_2. */
    private static final class ServiceHandler extends AbstractCoroutineContextElement implements x_2 {
        private final CoroutineExceptionHandler handler;

        ServiceHandler(CoroutineExceptionHandler handler) {
            super(CoroutineExceptionHandler.Key);
            this.handler = handler;
        }

        @Override
        public void k(Throwable exception, CoroutineContext context) {
            handler.handleException(context, exception);
        }
    }
}
