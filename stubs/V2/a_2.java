// Stand-in for a Firebase analytics holder (not served) under a made-up name: a is the listener it
// forwards Bundles to.
package V2;

public class a_2 {
    public final X2.a_2 a;

    public a_2(X2.a_2 listener) {
        this.a = listener;
    }
}
