package nl.welmerix.nipobase.generic.views;

/** Kind 1: hides a LoadingView, animated, once it has shown long enough. */
public final class ShowHideRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public ShowHideRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        LoadingView view = (LoadingView) owner;
        view.animateOutScheduled = false;
        view.animateOut();
    }
}
