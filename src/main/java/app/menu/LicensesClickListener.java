package app.menu;

import D4.k_2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import nl.welmerix.nipobase.presentation.menu.MenuActivity;

public final class LicensesClickListener implements View.OnClickListener {
    public final MenuActivity activity;

    public LicensesClickListener(MenuActivity menuActivity) {
        this.activity = menuActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        H4.e_2<Object>[] properties = MenuActivity.delegatedProperties;
        MenuActivity this$0 = this.activity;
        k_2.f("this$0", this$0);
        ActivityContext activityContext = ((MenuPresenter) this$0.getPresenter()).activityHolder;
        Activity activity = activityContext.activity;
        // Opens the Play services open-source licenses screen with an explicit intent from the
        // presenter's activity.
        activity.startActivity(new Intent(activity, OssLicensesMenuActivity.class));
    }
}
