// Stand-in for kotlinx.coroutines.DisposableHandle under a made-up name.
package L4;

import kotlinx.coroutines.DisposableHandle;

public interface M extends DisposableHandle {
}
