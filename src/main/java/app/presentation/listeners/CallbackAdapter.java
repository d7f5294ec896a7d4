/*
 * Bridges several callback styles to one held object whose runtime type depends on which callback
 * is used. Play services task listeners count down a latch, Retrofit callbacks resume a Kotlin
 * continuation, member injection reads an injector, and parseSettings hands the object to a
 * settings transform. Each method casts target to the type it needs, so an instance must be
 * registered only for callbacks that match what it was built with; a mismatch fails with
 * ClassCastException when the callback fires.
 */
package app.presentation.listeners;

import android.content.ContextWrapper;
import android.util.Log;

import com.google.android.gms.internal.measurement.e0_2;

import java.util.concurrent.CountDownLatch;

import nl.welmerix.nipobase.presentation.thankyou.ThankYouActivity;

import org.json.JSONObject;

import app.inject.Injector;
import kotlin.coroutines.Continuation;
import injection.MembersInjector;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.remotesettings.DefaultSettingsTransform;
import app.remotesettings.SettingsData;
import app.remotesettings.SettingsTransform;
import app.remotesettings.V3SettingsTransform;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import analytics.TrackerHolder;

public final class CallbackAdapter implements OnSuccessListener, OnFailureListener, OnCanceledListener, Callback, MembersInjector
{
    public final Object target;
    
    public CallbackAdapter(final Object target) {
        this.target = target;
    }

    /**
     * The latch starts at a count of one, so the first success, failure or cancellation releases
     * any thread waiting on it; later countDown calls have no further effect.
     */
    public CallbackAdapter( ) {
        this.target = new CountDownLatch(1);
    }
    
    @Override
    public final void onResponse(final Call call, final Response response) {
        // Retrofit calls this for any HTTP response, error status codes included, so the
        // continuation resumes with the Response as a success and the caller must check the status
        // itself.
        Intrinsics.checkNotNullParameter(call, "call");
        ((Continuation)this.target).resumeWith(response);
    }
    
    @Override
    public final void onCanceled() {
        ((CountDownLatch)this.target).countDown();
    }
    
    @Override
    public final void injectMembers(final ContextWrapper contextWrapper) {
        ((ThankYouActivity)contextWrapper).trackerHolder = new TrackerHolder(Injector.createUserSource((Injector)this.target));
    }
    
    @Override
    public final void onSuccess(Object result) {
        ((CountDownLatch)this.target).countDown();
    }
    
    @Override
    public final void onFailure(final Call call, final Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        // Wrapping the throwable as a Kotlin failure result makes the suspended caller throw it on
        // resumption instead of receiving it as a value.
        final Object failureResult = ResultKt.createFailure(t);
        ((Continuation)this.target).resumeWith(failureResult);
    }
    
    @Override
    public final void onFailure(final Exception ex) {
        ((CountDownLatch)this.target).countDown();
    }

    public SettingsData parseSettings(JSONObject settingsJson) {
        try {
            final int settingsVersion = settingsJson.getInt("settings_version");
            final SettingsTransform transform;
            // Only version 3 has its own transform; any other number, such as 2 or 4, is logged
            // and read with default values. A missing or non-integer settings_version makes getInt
            // throw a JSONException, which leaves through sneakyThrow.
            if (settingsVersion != 3) {
                Log.e("FirebaseCrashlytics",
                        "Could not determine SettingsJsonTransform for settings version " + settingsVersion
                        + ". Using default settings values.", null);
                transform = new DefaultSettingsTransform();
            } else {
                transform = new V3SettingsTransform();
            }
            return transform.build((e0_2) this.target, settingsJson);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (such as JSON errors) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
