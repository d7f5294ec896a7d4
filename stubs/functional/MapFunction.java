// Stand-in for io.reactivex.functions.Function under a made-up name (apply is the real method).
package functional;

public interface MapFunction<T, R> extends io.reactivex.functions.Function<T, R> {
}
