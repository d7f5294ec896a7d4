package app.flow;

import coroutines.Symbol;

/**
 * Marker symbols used by the flow implementation.
 */
public final class FlowMarkers {
    /**
     * Each marker is created once and shared through these static fields.
     */
    public static final Symbol NULL = new Symbol(2, "NULL");
    public static final Symbol UNINITIALIZED = new Symbol(2, "UNINITIALIZED");
}
