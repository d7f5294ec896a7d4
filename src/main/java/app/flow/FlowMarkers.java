package app.flow;

/**
 * Marker symbols used by the flow implementation.
 */
public final class FlowMarkers {
    /**
     * Each marker is created once and shared through these static fields.
     */
    public static final B1.d_2 NULL = new B1.d_2(2, "NULL");
    public static final B1.d_2 UNINITIALIZED = new B1.d_2(2, "UNINITIALIZED");
}
