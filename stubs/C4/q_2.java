// Stand-in for kotlin.jvm.functions.Function3 under a made-up name. It extends the raw type, as
// function references (FunctionReferenceImpl) implement the raw kotlin.Function.
package C4;

public interface q_2<P1, P2, P3, R> extends kotlin.jvm.functions.Function3 {
}
