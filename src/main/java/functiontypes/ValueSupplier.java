package functiontypes;

/**
 * Adds nothing to ValueSource, so the ValueSource contract applies unchanged.
 */
public interface ValueSupplier<V> extends ValueSource<V> {
}
