/*
 * EMIT holds the one shared EmitReference instance for callers.
 */
package app.flow;

public final class EmitHolder {
    public static final EmitReference EMIT;

    static {
        EmitReference reference = EmitReference.INSTANCE;
        EMIT = reference;
    }
}
