// Stand-in for io.reactivex.android.schedulers.AndroidSchedulers under a made-up name: scheduler is
// mainThread().
package app.mainthread;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class MainThread {
    public static final LooperScheduler scheduler = new LooperScheduler(AndroidSchedulers.mainThread());

    private MainThread() {
    }
}
