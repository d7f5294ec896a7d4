package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import nl.welmerix.nipobase.presentation.disclaimer.DisclaimerActivity;

/** Opens the terms page, from the login subtitle (kind 0) or the menu's terms item (kind 1). */
public final class ForwardClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ForwardClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, DisclaimerActivity.class));
    }
}
