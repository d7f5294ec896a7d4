// Stand-in for io.reactivex.Completable under a made-up name; a(observer) subscribes.
package Y3;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

public abstract class a_2 extends Completable {
    public final void a(CompletableObserver observer) {
        subscribe(observer);
    }

    /** Views any completable source as this type. */
    public static a_2 wrap(CompletableSource source) {
        if (source instanceof a_2) {
            return (a_2) source;
        }
        return new a_2() {
            @Override
            protected void subscribeActual(CompletableObserver observer) {
                source.subscribe(observer);
            }
        };
    }
}
