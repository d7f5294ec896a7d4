// Stand-in for io.reactivex.schedulers.Schedulers under a made-up name: worker is io().
package app.schedulers;

import app.rx.WorkScheduler;
import io.reactivex.schedulers.Schedulers;

public final class BackgroundSchedulers {
    public static final WorkScheduler worker = new WorkScheduler(Schedulers.io());

    private BackgroundSchedulers() {
    }
}
