// Stand-in for retrofit2.Platform (package-private in Retrofit): callbackExecutor is the default
// callback executor (none on the JVM, Retrofit picks its own on Android), platform the platform. The
// real Retrofit.Builder adds its default factories itself, so these lists stay empty.
package retrofit;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class Platform {
    public static final Executor callbackExecutor = null;
    public static final Platform platform = new Platform();

    private Platform() {
    }

    /** Default call adapter factories for the executor. */
    public List<Object> defaultCallAdapterFactories(Executor callbackExecutor) {
        return Collections.emptyList();
    }

    /** Default converter factories. */
    public List<Object> defaultConverterFactories() {
        return Collections.emptyList();
    }
}
