// Stand-in for kotlin.reflect.KProperty under a made-up name.
package H4;

public interface e_2<V> extends functiontypes.ValueSupplier<V> {
}
