/*
 * Runnable that calls the wheel's spin-started callback, if one is set, each time it runs.
 */
package nl.welmerix.nipobase.generic.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Tells the wheel's listener that the spin animation starts. */
public final class SpinStartRunnable implements Runnable {
    public final WheelOfFortuneView wheel;

    public SpinStartRunnable(WheelOfFortuneView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void run() {
        // The callback is fetched at run time, so one set after this runnable was created is still
        // called.
        Function0<Unit> listener = wheel.getOnSpinStarted();
        if (listener != null) {
            listener.invoke();
        }
    }
}
