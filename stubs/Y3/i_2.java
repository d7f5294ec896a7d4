// Stand-in for io.reactivex.Single under a made-up name; the operator stand-ins in j4 extend it.
package Y3;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

public abstract class i_2<T> extends Single<T> {
    /** Single.error */
    public static <T> i_2<T> b(Throwable error) {
        return wrap(Single.<T>error(error));
    }

    /** Views any single source as this type. */
    public static <T> i_2<T> wrap(SingleSource<T> source) {
        if (source instanceof i_2) {
            return (i_2<T>) source;
        }
        return new i_2<T>() {
            @Override
            protected void subscribeActual(SingleObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }
}
