/*
 * Implements a Play services continuation, an activity-result callback and a breadcrumb provider
 * over one untyped target, each method casting it to the type its role needs. The continuation
 * copies a task's result or exception into a TaskCompletionSource. Breadcrumb registration goes
 * through a deferred analytics proxy under that proxy's lock. The result callback stores in shared
 * preferences whether background location was denied; the flag persists across requests, so a
 * repeated denial can be recognised and sent to the app settings page.
 */
package app.presentation.listeners;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import breadcrumbs.BreadcrumbListener;
import breadcrumbs.BreadcrumbProvider;
import breadcrumbs.DisabledBreadcrumbProvider;
import crash.DeferredAnalyticsProxy;
import client.ClientFactory;
import functiontypes.ValueSupplier;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.presentation.main.MainActivity;

public final class BackgroundLocationPreferenceHandler implements Continuation, ActivityResultCallback, BreadcrumbProvider {
    public final Object target;

    public BackgroundLocationPreferenceHandler(Object obj) {
        this.target = obj;
    }

    @Override // breadcrumbs.BreadcrumbProvider
    public void register(final BreadcrumbListener key) {
        DeferredAnalyticsProxy proxy = (DeferredAnalyticsProxy) this.target;
        // Holding the proxy's lock keeps the provider check and the registration together; while
        // the provider is the disabled one, the listener is also queued in pendingListeners before
        // being registered.
        synchronized (proxy) {
            if (proxy.provider instanceof DisabledBreadcrumbProvider) {
                proxy.pendingListeners.add(key);
            }
            proxy.provider.register(key);
        }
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
        boolean containsPermission = mainActivity.inviteOpened;
        SurveysPresenter presenter2 = (SurveysPresenter) presenter;
        if (!isGranted2) {
            // A denial opens this app's system settings only when no rationale was due before the
            // request and a denial was already stored; e.g. the first such denial only sets the
            // flag, while the second opens settings.
            if (!containsPermission && ((ClientFactory) presenter2.consentHandler.repository).preferences
                    .getBoolean("nl.welmerix.nipobase.data.onboarding.backgroundLocationDenied", false)) {
                Activity activity = presenter2.context.activity;
                Uri fromParts = Uri.fromParts("package", activity.getPackageName(), null);
                activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", fromParts));
            }
            // Every denial stores the flag as true, and the grant path below resets it to false.
            SharedPreferences.Editor editor = ((ClientFactory) presenter2.surveyMapper.repository).preferences.edit();
            Intrinsics.checkNotNull(editor);
            editor.putBoolean("nl.welmerix.nipobase.data.onboarding.backgroundLocationDenied", true);
            editor.apply();
            return;
        }
        SharedPreferences.Editor editor2 = ((ClientFactory) presenter2.timeSource.repository).preferences.edit();
        Intrinsics.checkNotNull(editor2);
        editor2.putBoolean("nl.welmerix.nipobase.data.onboarding.backgroundLocationDenied", false);
        editor2.apply();
    }
}
