// Stand-in for kotlin.reflect.KCallable/KProperty under a made-up name, the base of the
// functiontypes property types.
package functiontypes;

public interface ValueSource<V> extends kotlin.reflect.KProperty<V> {
}
