// Stand-in for androidx.core.view.ViewPropertyAnimatorCompat, the value type of ViewCompat's
// per-view cache: the animator of one view.
package views;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public final class ViewState {
    public final ViewPropertyAnimatorCompat animator;

    public ViewState(View view) {
        this.animator = ViewCompat.animate(view);
    }
}
