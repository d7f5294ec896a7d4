/*
 * Builds the FAQ screen's presenter and stores it on the activity passed to injectMembers.
 * Resources and bundled content both come from the application context.
 */
package faq;

import android.content.Context;
import android.content.ContextWrapper;

import app.inject.ApplicationComponent;
import app.menu.ActivityContext;

import faqscreen.FaqPresenter;

import injection.MembersInjector;

import nl.welmerix.nipobase.presentation.faq.FaqActivity;

import resources.ResourceWrapper;

import source.ContentSource;

/**
 * Sets the FAQ screen's presenter.
 */
public final class FaqMembersInjector implements MembersInjector {
    public final ApplicationComponent component;
    public final FaqActivity activity;

    public FaqMembersInjector(final ApplicationComponent component, final FaqActivity activity) {
        this.component = component;
        this.activity = activity;
    }

    @Override
    public void injectMembers(ContextWrapper wrapper) {
        FaqActivity faqActivity = (FaqActivity) wrapper;
        Context context = component.context();
        // Pairs the activity stored at construction with resources, so the presenter can start a
        // content page from that activity.
        ActivityContext activityContext = new ActivityContext(activity, new ResourceWrapper(context));
        // This is a second ResourceWrapper over the same context, separate from the one inside
        // activityContext.
        faqActivity.presenter = new FaqPresenter(activity, activityContext, new ResourceWrapper(context), new ContentSource(context));
    }
}
