// Stand-in for io.reactivex.internal.disposables.DisposableHelper under a made-up name: dispose.
package app.rx.disposables;

import io.reactivex.disposables.Disposable;

public final class DisposalUtil {
    private DisposalUtil() {
    }

    public static void dispose(Disposable disposable) {
        disposable.dispose();
    }
}
