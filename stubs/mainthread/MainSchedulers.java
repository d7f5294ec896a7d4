// Stand-in for RxAndroid's AndroidSchedulers under a made-up name: mainThread is the main-thread
// scheduler.
package mainthread;

public final class MainSchedulers {
    public static final MainScheduler mainThread = new MainScheduler();

    private MainSchedulers() {
    }
}
