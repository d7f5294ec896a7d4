package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import nl.welmerix.nipobase.databinding.ActivityOnboardingBinding;
import nl.welmerix.nipobase.presentation.menu.MenuActivity;
import nl.welmerix.nipobase.presentation.survey.SurveyActivity;

/**
 * kind picks the action and the target's type: 1 a MainActivity (menu button), 2 a MenuActivity
 * (header icon), 4 a SurveyActivity (close icon: asks whether to stop, like the back key), anything
 * else the onboarding binding (skip button).
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                Activity activity = (Activity) this.target;
                activity.startActivity(new Intent(activity, MenuActivity.class));
                return;
            }
            case 2:
                ((Activity) this.target).finish();
                return;
            case 4:
                ((SurveyActivity) this.target).getPresenter().showStopSurveyDialog();
                return;
            default: {
                // Skipping moves on one page; the last page stays put.
                ViewPager viewPager = ((ActivityOnboardingBinding) this.target).viewPager;
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                return;
            }
        }
    }
}
