// Stand-in for RxAndroid's main-thread HandlerScheduler under a made-up name.
package Z3;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class b_2 extends Y3.h_2 {
    public b_2() {
        super(AndroidSchedulers.mainThread());
    }
}
