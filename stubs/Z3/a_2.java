// Stand-in for io.reactivex.android.schedulers.AndroidSchedulers under a made-up name: a is
// mainThread().
package Z3;

public final class a_2 {
    public static final b_2 a = new b_2();

    private a_2() {
    }
}
