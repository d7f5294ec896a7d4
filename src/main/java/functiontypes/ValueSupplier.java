package functiontypes;

import kotlin.reflect.KProperty;

/**
 * Adds nothing to KProperty, so the KProperty contract applies unchanged.
 */
public interface ValueSupplier<V> extends KProperty<V> {
}
