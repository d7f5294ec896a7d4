package app.survey;

import checks.ParamChecks;

import analytics.AnalyticsTracker;

import android.content.DialogInterface;

import nl.welmerix.nipobase.presentation.survey.SurveyActivity;

public final class StopSurveyConfirmListener implements DialogInterface.OnClickListener {
    public final SurveyActivity activity;

    public StopSurveyConfirmListener(SurveyActivity surveyActivity) {
        this.activity = surveyActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SurveyActivity.Companion companion = SurveyActivity.Companion;
        SurveyActivity surveyActivity = this.activity;
        ParamChecks.checkNotNullParameter("this$0", surveyActivity);
        AnalyticsTracker analyticsTracker = surveyActivity.analyticsTracker;
        // The tracker is assigned after construction; if it is still null when the button is
        // clicked, this throws instead of finishing.
        if (analyticsTracker != null) {
            analyticsTracker.track("stop_survey_allow");
            // Order is track, dismiss, then finish the activity held by the presenter, which ends
            // the survey.
            dialogInterface.dismiss();
            ((ActivityHolder) surveyActivity.getPresenter().dependency).activity.finish();
            return;
        }
        ParamChecks.throwUninitialized("analyticsTracker");
        throw null;
    }
}
