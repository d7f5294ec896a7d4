/*
 * Joins ValueSupplier with a two-argument Kotlin function and adds a no-argument notifyDone
 * callback.
 */
package functiontypes;

import kotlin.jvm.functions.Function2;

public interface ValueBiConsumer<D, E, V> extends ValueSupplier<V>, Function2<D, E, V> {

  void notifyDone();
}
