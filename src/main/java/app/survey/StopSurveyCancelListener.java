/*
 * Negative-button handler for the stop-survey dialog. It records a cancel event on the activity's
 * analytics tracker and dismisses the dialog, leaving the survey open.
 */
package app.survey;

import analytics.AnalyticsTracker;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.presentation.survey.SurveyActivity;

public final class StopSurveyCancelListener implements DialogInterface.OnClickListener {
    public final SurveyActivity activity;

    public StopSurveyCancelListener(SurveyActivity surveyActivity) {
        this.activity = surveyActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SurveyActivity.Companion companion = SurveyActivity.Companion;
        SurveyActivity surveyActivity = this.activity;
        Intrinsics.checkNotNullParameter(surveyActivity, "this$0");
        AnalyticsTracker analyticsTracker = surveyActivity.analyticsTracker;
        // If the tracker property was never set, Kotlin's uninitialized-property exception is
        // thrown before the dialog is dismissed.
        if (analyticsTracker != null) {
            analyticsTracker.track("stop_survey_cancel");
            dialogInterface.dismiss();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("analyticsTracker");
        throw null;
    }
}
