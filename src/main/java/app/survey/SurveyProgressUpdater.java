/*
 * Function that takes a Float progress value, unboxes it, and passes it to the progress view of
 * the stored survey binding, returning Unit.
 */
package app.survey;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.databinding.ActivitySurveyBinding;
import nl.welmerix.nipobase.presentation.survey.SurveyActivity;

public final class SurveyProgressUpdater implements Function1 {
    public final ActivitySurveyBinding binding;

    public SurveyProgressUpdater(ActivitySurveyBinding activitySurveyBinding) {
        this.binding = activitySurveyBinding;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null or non-Float argument fails here with NullPointerException or ClassCastException
        // before the view is touched.
        float floatValue = ((Float) obj).floatValue();
        SurveyActivity.Companion companion = SurveyActivity.Companion;
        ActivitySurveyBinding activitySurveyBinding = this.binding;
        Intrinsics.checkNotNullParameter(activitySurveyBinding, "$this_run");
        activitySurveyBinding.progressView.setProgress(floatValue);
        return Unit.INSTANCE;
    }
}
