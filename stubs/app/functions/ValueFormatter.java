// Stand-in for kotlin.jvm.functions.Function1 under a made-up name (invoke is the real method).
package app.functions;

public interface ValueFormatter<P, R> extends kotlin.jvm.functions.Function1<P, R> {
}
