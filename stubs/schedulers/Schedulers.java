// Stand-in for io.reactivex.schedulers.Schedulers under a made-up name: ioScheduler is the
// package-private Schedulers.IO, reached through Schedulers.io().
package schedulers;

import io.reactivex.Scheduler;

public final class Schedulers {
    public static final Scheduler ioScheduler = io.reactivex.schedulers.Schedulers.io();

    private Schedulers() {
    }
}
