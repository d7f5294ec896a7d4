// Stand-in for io.reactivex.internal.disposables.DisposableHelper under a made-up name: dispose.
package disposal;

import io.reactivex.disposables.Disposable;

public final class Disposables {
    private Disposables() {
    }

    public static void dispose(Disposable disposable) {
        disposable.dispose();
    }
}
