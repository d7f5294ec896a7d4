package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.presentation.listeners.SurveysPresenter;
import nl.welmerix.nipobase.presentation.faq.FaqActivity;
import nl.welmerix.nipobase.presentation.login.LoginActivity;
import nl.welmerix.nipobase.presentation.main.MainActivity;

/**
 * kind picks the action and the target's type: 0 a LoginActivity (log in), 1 a MainActivity
 * (load the surveys again), anything else a MenuActivity (open the FAQ).
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((LoginActivity) this.target).attemptLogin();
                return;
            case 1:
                ((SurveysPresenter) ((MainActivity) this.target).getPresenter()).loadSurveys();
                return;
            default: {
                Activity activity = (Activity) this.target;
                activity.startActivity(new Intent(activity, FaqActivity.class));
                return;
            }
        }
    }
}
