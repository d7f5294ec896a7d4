/*
 * Runnable that calls the wheel's spin-ended callback when run, if one is set; kind is stored but
 * never read.
 */
package nl.welmerix.nipobase.generic.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 5: tells the wheel's listener that the spin animation ended. */
public final class SpinEndRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public SpinEndRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        // The owner must be a WheelOfFortuneView, or this cast throws ClassCastException.
        Function0<Unit> listener = ((WheelOfFortuneView) owner).getOnSpinEnded();
        if (listener != null) {
            listener.invoke();
        }
    }
}
