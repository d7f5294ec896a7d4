// Stand-in for io.reactivex.Scheduler under a made-up name: hands the work on to a real scheduler.
package Y3;

import io.reactivex.Scheduler;

public class h_2 extends Scheduler {
    public final Scheduler scheduler;

    public h_2(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }
}
