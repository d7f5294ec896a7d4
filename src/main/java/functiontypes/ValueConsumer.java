package functiontypes;

import C4.l_2;

/**
 * Both parents share the value type V. execute takes no input and returns nothing.
 */
public interface ValueConsumer<T, V> extends ValueSupplier<V>, l_2<T, V> {

  void execute();
}
