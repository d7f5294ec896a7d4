/*
 * Members-injector factory that casts the wrapper to MenuActivity, failing for other types, and
 * returns a MenuMembersInjector for this component and that activity.
 */
package app.inject;

import android.content.ContextWrapper;

import nl.welmerix.nipobase.presentation.menu.MenuActivity;

import injection.MembersInjector;
import menu.MenuMembersInjector;

public final class MenuFactory implements MembersInjector.Factory {
    public final ApplicationComponent component;

    public MenuFactory(final ApplicationComponent component) {
        this.component = component;
    }

    @Override
    public final MembersInjector create(final ContextWrapper wrapper) {
        ((MenuActivity) wrapper).getClass();
        return new MenuMembersInjector(component, (MenuActivity) wrapper);
    }
}
