// Stand-in for io.reactivex.functions.Consumer under a made-up name (accept is the real method).
package functional;

public interface ValueConsumer<T> extends io.reactivex.functions.Consumer<T> {
}
