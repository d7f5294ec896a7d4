/*
 * As a one-argument callback, this records a throwable in Crashlytics as a non-fatal exception and
 * returns Unit.
 */
package app.wheel;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Records the received throwable as a non-fatal exception in Crashlytics.
 */
public final class CrashReporter implements Function1 {
    @Override
    public final Object invoke(Object o) {
        Throwable e = (Throwable) o;
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // A missing Crashlytics instance is fatal and raises NullPointerException before the
        // argument is examined.
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        // A null throwable is only logged as a warning, and nothing is recorded.
        if (e == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.", null);
        } else {
            crashlytics.recordException(e);
        }
        return Unit.INSTANCE;
    }
}
