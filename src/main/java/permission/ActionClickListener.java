package permission;

import android.view.View;

import nl.welmerix.nipobase.presentation.survey.SurveyActivity;

/**
 * The survey screen's close icon: like the back key, it asks whether to stop the survey. Kind 4
 * is the only kind in use, with a SurveyActivity as target.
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
        ((SurveyActivity) this.target).getPresenter().showStopSurveyDialog();
    }
}
