/*
 * Members-injector factory that casts the wrapper to WheelOfFortuneActivity and returns an L_2
 * built from this component and that activity.
 */
package app.inject;

import android.content.ContextWrapper;

import com.google.android.gms.internal.measurement.L_2;

import nl.welmerix.nipobase.presentation.wheel.WheelOfFortuneActivity;

import injection.MembersInjector;

public final class WheelOfFortuneFactory implements MembersInjector.Factory {
    public final ApplicationComponent component;

    public WheelOfFortuneFactory(final ApplicationComponent component) {
        this.component = component;
    }

    @Override
    public final MembersInjector create(final ContextWrapper wrapper) {
        WheelOfFortuneActivity client = (WheelOfFortuneActivity) wrapper;
        // getClass throws NullPointerException on a null wrapper, so a null activity fails here
        // rather than inside L_2.
        client.getClass();
        return new L_2(component, client);
    }
}
