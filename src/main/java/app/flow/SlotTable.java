package app.flow;

/**
 * State with owned slots.
 */
public abstract class SlotTable<S extends Slot<?>> {
    /**
     * Public mutable fields; this class itself does no locking.
     */
    public S[] slots;
    public int allocatedCount;
    public int nextIndex;
}
