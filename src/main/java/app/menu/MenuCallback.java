/*
 * Adapts one stored target to five callback interfaces, and each entry point casts target to the
 * type it needs. onEvent needs an EventReceiverHolder, apply a SurveyLinkMergeFunction, then a
 * TaskCompletionSource and onActivityResult a MenuActivity, while create accepts anything. An
 * entry point whose cast does not match the target throws ClassCastException. Only the permission
 * callback has branching logic: it either chains to a background-location request or opens the
 * app's system settings.
 */
package app.menu;

import components.ComponentContainer;
import components.ComponentFactory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;

import app.session.SurveyLinkMergeFunction;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import events.EventReceiver;
import events.EventReceiverHolder;

import functiontypes.ValueSupplier;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.presentation.menu.MenuActivity;

public final class MenuCallback implements ActivityResultCallback, ComponentFactory, EventReceiver, io.reactivex.functions.Function, Continuation {
    public final Object target;

    public MenuCallback(Object obj) {
        this.target = obj;
    }

    /**
     * Forwards the bundle unchanged to the holder's current receiver.
     */
    @Override
    public void onEvent(Bundle bundle) {
        ((EventReceiverHolder) this.target).receiver.onEvent(bundle);
    }

    /**
     * Runs the merge function on the emitted value and returns its result as a List; a null value
     * is rejected by the parameter check.
     */
    @Override
    public Object apply(Object obj) {
        SurveyLinkMergeFunction surveyLinkMergeFunction = (SurveyLinkMergeFunction) this.target;
        Intrinsics.checkNotNullParameter(obj, "p0");
        return (List) surveyLinkMergeFunction.invoke(obj);
    }

    /**
     * Copies a finished task's outcome into the completion source: the result on success, the
     * exception on failure. A failed task with no exception, such as a canceled one, leaves the
     * source unset. The method returns null in every case.
     */
    @Override
    public Object then(Task task) {
        boolean successful = task.isSuccessful();
        TaskCompletionSource completion = (TaskCompletionSource) this.target;
        if (successful) {
            completion.setResult(task.getResult());
        } else if (task.getException() != null) {
            Exception exception = task.getException();
            completion.setException(exception);
        }
        return null;
    }

    /**
     * Handles the location permission result; the presenter must be a MenuPresenter.
     */
    @Override
    public void onActivityResult(Object obj) {
        Boolean isGranted = (Boolean) obj;
        ValueSupplier<Object>[] properties = MenuActivity.delegatedProperties;
        MenuActivity this$0 = (MenuActivity) this.target;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        MenuContract presenter = this$0.getPresenter();
        Intrinsics.checkNotNull(isGranted);
        boolean booleanValue = isGranted.booleanValue();
        // When loggedIn is true, a denial opens nothing.
        boolean loggedIn = this$0.loggedIn;
        MenuPresenter menuPresenter = (MenuPresenter) presenter;
        // On Android 10 and later background location has to be requested separately.
        if (booleanValue && Build.VERSION.SDK_INT > 28) {
            MenuActivity menuActivity = (MenuActivity) menuPresenter.view;
            // The rationale flag is read before the request is launched, so it reflects the state
            // before this prompt.
            menuActivity.notificationsEnabled = menuActivity.shouldShowRequestPermissionRationale("android.permission.ACCESS_BACKGROUND_LOCATION");
            menuActivity.inviteLauncher.launch("android.permission.ACCESS_BACKGROUND_LOCATION");
        }
        // Permission denied: send the user to the app's system settings page.
        if (!booleanValue && !loggedIn) {
            ActivityContext activityContext = menuPresenter.activityHolder;
            Intent action = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Activity activity = activityContext.activity;
            action.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(action);
        }
    }

    /**
     * Returns the same target on every call, so every consumer shares one instance.
     */
    @Override
    public Object create(ComponentContainer container) {
        return this.target;
    }
}
