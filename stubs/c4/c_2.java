// Stand-in for io.reactivex.functions.Function under a made-up name (apply is the real method).
package c4;

public interface c_2<T, R> extends io.reactivex.functions.Function<T, R> {
}
