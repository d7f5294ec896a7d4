// Stand-in for kotlin.jvm.functions.Function0 under a made-up name, whose method is a().
package C4;

public interface a_2<R> extends kotlin.jvm.functions.Function0<R> {
    R a();

    @Override
    default R invoke() {
        return a();
    }
}
