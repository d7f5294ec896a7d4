/*
 * Handles navigation clicks whose behavior is picked by kind. Kinds 0 and 1 run the same steps:
 * owner must be a MenuActivity with a MenuPresenter, and the onboarding screen is started with
 * SurveyType.MENU as its source. That launch goes from the Activity held in the presenter's
 * activityHolder. Any other kind requires owner to be a ContentActivity and finishes the Activity
 * stored in its content presenter's activityWrapper.
 */
package app.menu;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import functiontypes.ValueSupplier;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.presentation.content.ContentActivity;
import nl.welmerix.nipobase.presentation.menu.MenuActivity;
import nl.welmerix.nipobase.presentation.onboarding.OnboardingActivity;

public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Set once at construction. An owner whose type does not match its kind throws
     * ClassCastException on click.
     */
    public final int kind;
    public final AppCompatActivity owner;

    public NavigationClickListener(AppCompatActivity owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppCompatActivity owner = this.owner;
        switch (this.kind) {
            case 0:
                ValueSupplier<Object>[] properties = MenuActivity.delegatedProperties;
                MenuActivity this$0 = (MenuActivity) owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The launching Activity comes from the presenter's activityHolder, not from
                // owner, so the presenter must be a MenuPresenter built with an ActivityContext.
                ActivityContext activityContext = ((MenuPresenter) this$0.getPresenter()).activityHolder;
                OnboardingActivity.Companion onboardingCompanion = OnboardingActivity.Companion;
                surveytype.SurveyType source = surveytype.SurveyType.MENU;
                onboardingCompanion.getClass();
                Activity activity = activityContext.activity;
                activity.startActivity(OnboardingActivity.Companion.createIntent(activity, source));
                return;
            case 1:
                ValueSupplier<Object>[] properties2 = MenuActivity.delegatedProperties;
                MenuActivity this$02 = (MenuActivity) owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                ActivityContext activityContext2 = ((MenuPresenter) this$02.getPresenter()).activityHolder;
                OnboardingActivity.Companion onboardingCompanion2 = OnboardingActivity.Companion;
                surveytype.SurveyType source2 = surveytype.SurveyType.MENU;
                onboardingCompanion2.getClass();
                Activity activity2 = activityContext2.activity;
                activity2.startActivity(OnboardingActivity.Companion.createIntent(activity2, source2));
                return;
            default:
                ContentActivity.Companion companion = ContentActivity.Companion;
                ContentActivity this$03 = (ContentActivity) owner;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                // The Activity to finish is taken from the o field of the presenter's
                // activityWrapper rather than from owner, so the presenter must be assigned before
                // any click.
                contentscreen.ContentPresenter contentPresenter = this$03.presenter;
                // A null presenter ends the branch in a throw, so it never
                // returns normally.
                if (contentPresenter != null) {
                    ((Activity) contentPresenter.activityWrapper.o).finish();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
        }
    }
}
