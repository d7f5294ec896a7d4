// Stand-in for RxAndroid's main-thread HandlerScheduler under a made-up name.
package app.mainthread;

public class LooperScheduler extends Y3.h_2 {
    public LooperScheduler(io.reactivex.Scheduler scheduler) {
        super(scheduler);
    }
}
