/*
 * Members-injector factory that casts the wrapper to FaqActivity, failing for any other type, and
 * returns a FaqMembersInjector for this component and that activity.
 */
package app.inject;

import android.content.ContextWrapper;

import nl.welmerix.nipobase.presentation.faq.FaqActivity;

import faq.FaqMembersInjector;
import injection.MembersInjector;

public final class FaqFactory implements MembersInjector.Factory {
    public final ApplicationComponent component;

    public FaqFactory(final ApplicationComponent component) {
        this.component = component;
    }

    @Override
    public final MembersInjector create(final ContextWrapper wrapper) {
        ((FaqActivity) wrapper).getClass();
        return new FaqMembersInjector(component, (FaqActivity) wrapper);
    }
}
