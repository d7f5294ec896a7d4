// Stand-in for io.reactivex.Scheduler under a made-up name (see Y3.h_2).
package app.rx;

public class WorkScheduler extends Y3.h_2 {
    public WorkScheduler(io.reactivex.Scheduler scheduler) {
        super(scheduler);
    }
}
