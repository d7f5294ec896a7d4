// Stand-in for the callback executor type of retrofit2.Platform under a made-up name.
package t6;

import java.util.concurrent.Executor;

public interface a_2 extends Executor {
}
