/*
 * Members-injector factory that casts the wrapper to SurveyActivity, so other types fail with
 * ClassCastException, and returns a SurveyMembersInjector bound to this component and activity.
 */
package app.inject;

import activities.SurveyMembersInjector;

import android.content.ContextWrapper;

import nl.welmerix.nipobase.presentation.survey.SurveyActivity;

import injection.MembersInjector;

public final class SurveyFactory implements MembersInjector.Factory {
    public final ApplicationComponent component;

    public SurveyFactory(final ApplicationComponent component) {
        this.component = component;
    }

    @Override
    public final MembersInjector create(final ContextWrapper wrapper) {
        ((SurveyActivity) wrapper).getClass();
        return new SurveyMembersInjector(component, (SurveyActivity) wrapper);
    }
}
