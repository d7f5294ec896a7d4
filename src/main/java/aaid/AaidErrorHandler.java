package aaid;

import android.util.Log;

import io.reactivex.Completable;
import kotlin.jvm.functions.Function1;

/**
 * A failed advertising-id upload is logged and then completes: the id stays unstored, so the next
 * start of the main screen sends it again.
 */
public final class AaidErrorHandler implements Function1 {
    @Override
    public final Object invoke(Object error) {
        Log.w("AaidSync", "Advertising id upload failed", (Throwable) error);
        return Completable.complete();
    }
}
