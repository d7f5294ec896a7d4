package nl.welmerix.nipobase.generic.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 3: when a LoadingView's hide animation ends, it is gone and its listener is told. */
public final class AnimationEndRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public AnimationEndRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        LoadingView view = (LoadingView) owner;
        view.setVisibility(LoadingView.GONE);
        view.shownAt = null;
        Function0<Unit> onHidden = view.onHidden;
        if (onHidden != null) {
            onHidden.invoke();
        }
    }
}
