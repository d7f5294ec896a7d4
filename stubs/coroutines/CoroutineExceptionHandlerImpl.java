// Stand-in for kotlinx.coroutines.internal.CoroutineExceptionHandlerImplKt (internal): handlers =
// the CoroutineExceptionHandler services found through ServiceLoader.
package coroutines;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineExceptionHandlerImpl {
    public static final List<CoroutineExceptionHandler> handlers = load();

    private CoroutineExceptionHandlerImpl() {
    }

    private static List<CoroutineExceptionHandler> load() {
        List<CoroutineExceptionHandler> handlers = new ArrayList<>();
        for (CoroutineExceptionHandler handler : ServiceLoader.load(CoroutineExceptionHandler.class,
                CoroutineExceptionHandler.class.getClassLoader())) {
            handlers.add(handler);
        }
        return Collections.unmodifiableList(handlers);
    }
}
