// Stand-in for the platform default factories of retrofit2.Platform under a made-up name. The
// real Retrofit.Builder adds its defaults itself, so these lists stay empty.
package t6;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class c_2 {
    /** Default call adapter factories for the executor. */
    public List<Object> a(Executor callbackExecutor) {
        return Collections.emptyList();
    }

    /** Default converter factories. */
    public List<Object> b() {
        return Collections.emptyList();
    }
}
