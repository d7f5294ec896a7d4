/*
 * Opens the Google Play services open-source licenses screen on click. The stored MenuActivity is
 * used only to reach its presenter. The launch itself goes through the Activity held in that
 * presenter's activityHolder.
 */
package app.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import functiontypes.ValueSupplier;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.presentation.menu.MenuActivity;

public final class LicensesClickListener implements View.OnClickListener {
    public final MenuActivity activity;

    public LicensesClickListener(MenuActivity menuActivity) {
        this.activity = menuActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ValueSupplier<Object>[] properties = MenuActivity.delegatedProperties;
        MenuActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Throws ClassCastException if the presenter is any MenuContract other than MenuPresenter.
        ActivityContext activityContext = ((MenuPresenter) this$0.getPresenter()).activityHolder;
        Activity activity = activityContext.activity;
        activity.startActivity(new Intent(activity, OssLicensesMenuActivity.class));
    }
}
