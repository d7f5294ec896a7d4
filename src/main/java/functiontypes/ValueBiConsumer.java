package functiontypes;

import C4.p_2;

/**
 * Same shape as ValueConsumer but with two input types, D and E. notifyDone takes no input.
 */
public interface ValueBiConsumer<D, E, V> extends ValueSupplier<V>, p_2<D, E, V> {

  void notifyDone();
}
