package app.wheel;

import Z1.q0_2;

import Z2.p_2;
import Z2.s_2;

import android.util.Log;

import com.google.firebase.FirebaseApp;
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
        FirebaseCrashlytics crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
        // Fails loudly when Crashlytics is not registered with the default app, rather than losing
        // the error.
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        // A null throwable only logs a warning and records nothing.
        if (e == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.", null);
        } else {
            s_2 controller = crashlytics.a.g;
            // Thread and time are taken now, on the calling thread, before the record is handed to
            // the worker.
            Thread thread = Thread.currentThread();
            long currentTimeMillis = System.currentTimeMillis();
            p_2 task = new p_2(controller, currentTimeMillis, e, thread);
            D.b_2 worker = controller.e;
            worker.b(new q0_2(task));
        }
        return Unit.INSTANCE;
    }
}
