/*
 * Members-injector factory: create casts the wrapper to ContentActivity, so any other activity
 * type fails with ClassCastException, then returns a ContentMembersInjector bound to this
 * component and that activity.
 */
package app.inject;

import android.content.ContextWrapper;

import nl.welmerix.nipobase.presentation.content.ContentActivity;

import content.ContentMembersInjector;
import injection.MembersInjector;

public final class ContentFactory implements MembersInjector.Factory {
    public final ApplicationComponent component;

    public ContentFactory(final ApplicationComponent component) {
        this.component = component;
    }

    @Override
    public final MembersInjector create(final ContextWrapper wrapper) {
        ((ContentActivity) wrapper).getClass();
        return new ContentMembersInjector(component, (ContentActivity) wrapper);
    }
}
