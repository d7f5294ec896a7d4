/*
 * One factory class serving two activities, chosen by the index fixed at construction: 0 injects
 * an AccountInfoActivity and any other value a MainActivity. Each branch casts the wrapper first,
 * so a mismatched activity fails with ClassCastException.
 */
package app.inject;

import android.content.ContextWrapper;

import app.survey.ActivityInjector;

import nl.welmerix.nipobase.presentation.account.AccountInfoActivity;
import nl.welmerix.nipobase.presentation.main.MainActivity;

import injection.MembersInjector;

public final class IndexedActivityFactory implements MembersInjector.Factory {
    public final int index;
    public final ApplicationComponent component;

    public IndexedActivityFactory(final ApplicationComponent component, final int index) {
        this.index = index;
        this.component = component;
    }

    @Override
    public final MembersInjector create(final ContextWrapper wrapper) {
        // Index 0 passes 8 to ActivityInjector; every other index, such as the 1 given by
        // MainFactoryProvider, passes 9.
        switch (index) {
            case 0:
                ((AccountInfoActivity) wrapper).getClass();
                return new ActivityInjector(component, 8, (AccountInfoActivity) wrapper);
            default:
                ((MainActivity) wrapper).getClass();
                return new ActivityInjector(component, 9, (MainActivity) wrapper);
        }
    }
}
