/*
 * Fills a survey screen's presenter and analytics tracker from the component and the activity
 * given at construction.
 */
package activities;

import android.content.ContextWrapper;

import app.survey.ActivityHolder;
import app.survey.ActivityInjector;
import inject.AppComponent;
import injection.MembersInjector;

import nl.welmerix.nipobase.presentation.survey.SurveyActivity;

/**
 * Injects the survey screen: its presenter (ActivityInjector kind 0, built around the activity
 * given at construction) and the analytics tracker.
 */
public final class SurveyMembersInjector implements MembersInjector {
    public final AppComponent component;
    public final SurveyActivity activity;

    public SurveyMembersInjector(AppComponent component, SurveyActivity activity) {
        this.component = component;
        this.activity = activity;
    }

    @Override
    public void injectMembers(ContextWrapper wrapper) {
        SurveyActivity surveyActivity = (SurveyActivity) wrapper;
        // Both the presenter and its ActivityHolder wrap the activity from construction, not the
        // wrapper being injected.
        surveyActivity.presenter = new ActivityInjector(activity, new ActivityHolder(activity));
        // The tracker comes from the component's static accessor.
        surveyActivity.analyticsTracker = AppComponent.analyticsTracker(component);
    }
}
