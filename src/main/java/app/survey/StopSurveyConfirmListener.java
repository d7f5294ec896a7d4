/*
 * Positive-button handler for the stop-survey dialog. It records an allow event, dismisses the
 * dialog, and finishes the activity held in the presenter's dependency field.
 */
package app.survey;

import analytics.AnalyticsTracker;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(surveyActivity, "this$0");
        AnalyticsTracker analyticsTracker = surveyActivity.analyticsTracker;
        // Without a tracker, Kotlin's uninitialized-property exception is thrown before anything
        // is dismissed or finished.
        if (analyticsTracker != null) {
            analyticsTracker.track("stop_survey_allow");
            dialogInterface.dismiss();
            ((ActivityHolder) surveyActivity.getPresenter().dependency).activity.finish();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
        throw null;
    }
}
