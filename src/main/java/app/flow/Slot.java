package app.flow;

import O4.t_2;

public abstract class Slot<F> {
    /**
     * Returns whether this slot was taken for the given owner.
     */
    public abstract boolean allocate(t_2 owner);
}
