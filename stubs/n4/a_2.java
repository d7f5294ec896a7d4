// Stand-in for io.reactivex.schedulers.Schedulers under a made-up name: a is io(), b computation().
package n4;

import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    public static final Y3.h_2 a = new Y3.h_2(Schedulers.io());
    public static final Y3.h_2 b = new Y3.h_2(Schedulers.computation());

    private a_2() {
    }
}
