/*
 * Fills the content activity's presenter field: the activity given at construction serves as the
 * view and inside the ResourceWrapper, and a ContentSource reads from the application context.
 */
package content;

import android.content.ContextWrapper;

import contentscreen.ContentPresenter;

import app.inject.ApplicationComponent;

import injection.MembersInjector;

import nl.welmerix.nipobase.presentation.content.ContentActivity;

import resources.ResourceWrapper;

import source.ContentSource;

/**
 * Sets the content screen's presenter.
 */
public final class ContentMembersInjector implements MembersInjector {
    public final ApplicationComponent component;
    public final ContentActivity activity;

    public ContentMembersInjector(final ApplicationComponent component, final ContentActivity activity) {
        this.component = component;
        this.activity = activity;
    }

    @Override
    public void injectMembers(ContextWrapper wrapper) {
        // A wrapper of any other type fails this cast with ClassCastException.
        ContentActivity contentActivity = (ContentActivity) wrapper;
        // The field is set on the wrapper passed in, but the presenter is built around the
        // activity stored at construction.
        contentActivity.presenter = new ContentPresenter(activity, new ResourceWrapper(activity), new ContentSource(component.context()));
    }
}
