package app.menu;

import D4.k_2;

import T2.w_2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.session.SurveyLinkMergeFunction;

import e2.j;

import java.util.List;

import nl.welmerix.nipobase.presentation.menu.MenuActivity;

/**
 * Each interface method casts target to a different type, so an instance only works through the
 * entry point matching the object it was built with.
 */
public final class MenuCallback implements f.b_2, T2.d_2, X2.a_2, c4.c_2, e2.a_2 {
    public final Object target;

    public MenuCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public void a(Bundle bundle) {
        ((V2.a_2) this.target).a.a(bundle);
    }

    @Override
    public Object apply(Object obj) {
        SurveyLinkMergeFunction surveyLinkMergeFunction = (SurveyLinkMergeFunction) this.target;
        k_2.f("p0", obj);
        return (List) surveyLinkMergeFunction.h(obj);
    }

    @Override
    public Object b(e2.i_2 task) {
        boolean successful = task.k();
        j completion = (j) this.target;
        if (successful) {
            completion.a(task.h());
        } else if (task.g() != null) {
            Exception exception = task.g();
            completion.a.o(exception);
        }
        return null;
    }

    /**
     * Handles the location permission result; the presenter must be a MenuPresenter.
     */
    @Override
    public void e(Object obj) {
        Boolean isGranted = (Boolean) obj;
        H4.e_2<Object>[] properties = MenuActivity.delegatedProperties;
        MenuActivity this$0 = (MenuActivity) this.target;
        k_2.f("this$0", this$0);
        MenuContract presenter = this$0.getPresenter();
        // A null result would fail here before any branch runs.
        k_2.c(isGranted);
        boolean booleanValue = isGranted.booleanValue();
        boolean loggedIn = this$0.loggedIn;
        MenuPresenter menuPresenter = (MenuPresenter) presenter;
        // On Android 10 and later background location has to be requested separately.
        if (booleanValue && Build.VERSION.SDK_INT > 28) {
            MenuActivity menuActivity = (MenuActivity) menuPresenter.view;
            // Reads the rationale state before the request is launched, while it still reflects
            // the earlier answer.
            menuActivity.notificationsEnabled = menuActivity.shouldShowRequestPermissionRationale("android.permission.ACCESS_BACKGROUND_LOCATION");
            menuActivity.inviteLauncher.launch("android.permission.ACCESS_BACKGROUND_LOCATION");
        }
        // Permission denied: send the user to the app's system settings page.
        if (!booleanValue && !loggedIn) {
            ActivityContext activityContext = menuPresenter.activityHolder;
            Intent action = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Activity activity = activityContext.activity;
            // The package URI makes the settings screen open on this app rather than the app list.
            action.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(action);
        }
    }

    @Override
    public Object f(w_2 container) {
        return this.target;
    }
}
