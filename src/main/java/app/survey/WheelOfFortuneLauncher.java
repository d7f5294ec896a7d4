/*
 * Two-argument callback, taking an Integer multiplier and a String end URL, that opens the
 * wheel-of-fortune screen with both values as intent extras and then finishes the current
 * activity. The activity used comes from the presenter's holder, not from this object's field.
 */
package app.survey;

import android.app.Activity;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.presentation.survey.SurveyActivity;
import nl.welmerix.nipobase.presentation.wheel.WheelOfFortuneActivity;

public final class WheelOfFortuneLauncher implements Function2 {
    public final SurveyActivity activity;

    public WheelOfFortuneLauncher(SurveyActivity surveyActivity) {
        this.activity = surveyActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Integer) obj).intValue();
        String str = (String) obj2;
        SurveyActivity.Companion companion = SurveyActivity.Companion;
        SurveyActivity surveyActivity = this.activity;
        Intrinsics.checkNotNullParameter(surveyActivity, "this$0");
        Intrinsics.checkNotNullParameter(str, "endUrl");
        ActivityHolder activityHolder = (ActivityHolder) surveyActivity.getPresenter().dependency;
        WheelOfFortuneActivity.Companion.getClass();
        Activity activity = activityHolder.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intent intent = new Intent(activity, (Class<?>) WheelOfFortuneActivity.class);
        // The extras are stored under these exact key strings, so renaming one breaks any reader
        // that uses the current name.
        intent.putExtra("EXTRA_MULTIPLIER_KEY", intValue);
        intent.putExtra("EXTRA_URL_KEY", str);
        activity.startActivity(intent);
        // finish runs right after startActivity, so the survey screen leaves the back stack and
        // pressing back from the wheel does not return to it.
        activity.finish();
        return Unit.INSTANCE;
    }
}
