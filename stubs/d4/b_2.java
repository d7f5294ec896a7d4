// Stand-in for io.reactivex.internal.disposables.DisposableHelper under a made-up name: e disposes.
package d4;

import io.reactivex.disposables.Disposable;

public final class b_2 {
    private b_2() {
    }

    public static void e(Disposable disposable) {
        disposable.dispose();
    }
}
