package nl.welmerix.nipobase.generic.views;

/** Shows a LoadingView's content, animated, once the delay after show(false) has passed. */
public final class HideRunnable implements Runnable {
    public final LoadingView loadingView;

    public HideRunnable(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        LoadingView view = this.loadingView;
        view.showContentScheduled = false;
        view.shownAt = System.currentTimeMillis();
        view.showContent(false);
    }
}
