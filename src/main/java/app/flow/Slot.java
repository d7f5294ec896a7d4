/*
 * In a slot, allocate(owner) reports whether taking it for that owner succeeded.
 */
package app.flow;

public abstract class Slot<F> {
    public abstract boolean allocate(F owner);
}
