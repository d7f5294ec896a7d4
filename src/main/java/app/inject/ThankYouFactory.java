/*
 * Members-injector factory for ThankYouActivity: the wrapper is cast only as a type check, and the
 * returned CallbackAdapter is built from the component alone.
 */
package app.inject;

import android.content.ContextWrapper;

import nl.welmerix.nipobase.presentation.thankyou.ThankYouActivity;

import injection.MembersInjector;
import app.presentation.listeners.CallbackAdapter;

public final class ThankYouFactory implements MembersInjector.Factory {
    public final ApplicationComponent component;

    public ThankYouFactory(final ApplicationComponent component) {
        this.component = component;
    }

    @Override
    public final MembersInjector create(final ContextWrapper wrapper) {
        ((ThankYouActivity) wrapper).getClass();
        return new CallbackAdapter(component);
    }
}
