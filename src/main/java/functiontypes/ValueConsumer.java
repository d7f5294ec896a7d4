/*
 * Joins ValueSupplier with a one-argument Kotlin function and adds a no-argument execute call.
 */
package functiontypes;

import kotlin.jvm.functions.Function1;

public interface ValueConsumer<T, V> extends ValueSupplier<V>, Function1<T, V> {

  void execute();
}
