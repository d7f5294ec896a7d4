// Stand-in for kotlin.jvm.functions.Function1 under a made-up name, whose method is h().
package C4;

public interface l_2<P, R> extends kotlin.jvm.functions.Function1<P, R> {
    R h(P p);

    @Override
    default R invoke(P p) {
        return h(p);
    }
}
