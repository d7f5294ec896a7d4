/*
 * Adapts one held target to three callback interfaces, each method casting target to its own type,
 * so an instance works only in the role its target suits. As an RxJava function it forwards a
 * non-null value to a Kotlin function and returns the SingleSource that function yields. As a Play
 * services continuation it copies a task's result or exception into a TaskCompletionSource. As an
 * activity-result callback it handles the outcome of a location permission request on the main
 * screen.
 */
package app.presentation.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.reactivex.functions.Function;
import io.reactivex.SingleSource;
import functiontypes.ValueSupplier;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.presentation.main.MainActivity;

public final class BackgroundLocationPermissionHandler implements Function, Continuation, ActivityResultCallback {
    public final Object target;

    public BackgroundLocationPermissionHandler(Object obj) {
        this.target = obj;
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        Function1 it = (Function1) this.target;
        Intrinsics.checkNotNullParameter(obj, "p0");
        return (SingleSource) it.invoke(obj);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task valueContext) {
        boolean successful = valueContext.isSuccessful();
        TaskCompletionSource completionSource = (TaskCompletionSource) this.target;
        if (successful) {
            completionSource.setResult(valueContext.getResult());
        } else if (valueContext.getException() != null) {
            completionSource.setException(valueContext.getException());
        }
        return null;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        Boolean isGranted = (Boolean) obj;
        ValueSupplier<Object>[] delegatedProperties = MainActivity.delegatedProperties;
        MainActivity mainActivity = (MainActivity) this.target;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        ItemActionHandler presenter = mainActivity.getPresenter();
        Intrinsics.checkNotNull(isGranted);
        boolean isGranted2 = isGranted.booleanValue();
        boolean rationaleShown = mainActivity.permissionRequested;
        SurveysPresenter presenter2 = (SurveysPresenter) presenter;
        // After a granted request on API level 29 or above, the main screen records whether a
        // rationale is due for background location and then requests that permission through its
        // launcher; BackgroundLocationPreferenceHandler reads this record when the background
        // result arrives.
        if (isGranted2 && Build.VERSION.SDK_INT > 28) {
            MainActivity host = (MainActivity) presenter2.view;
            host.inviteOpened = host.shouldShowRequestPermissionRationale("android.permission.ACCESS_BACKGROUND_LOCATION");
            host.inviteLauncher.launch("android.permission.ACCESS_BACKGROUND_LOCATION");
        }
        // A denial when no rationale was due before the request sends the user to this app's
        // system settings page.
        if (!isGranted2 && !rationaleShown) {
            Activity activity = presenter2.context.activity;
            Uri fromParts = Uri.fromParts("package", activity.getPackageName(), null);
            activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", fromParts));
        }
    }
}
