/*
 * Static helper that pops a view in with a 250 ms scale and fade, ending in a slight overshoot.
 */
package nl.welmerix.nipobase.generic.views;

import android.view.View;
import android.view.animation.OvershootInterpolator;

/** Shows a check mark by scaling it up from nothing. */
public final class CheckMarkAnimator {
    private CheckMarkAnimator() {
    }

    public static void animateIn(View mark) {
        // Scale and alpha are reset to zero first, so the animation starts from nothing even if
        // the mark was already showing.
        mark.setScaleX(0.0f);
        mark.setScaleY(0.0f);
        mark.setAlpha(0.0f);
        mark.setVisibility(View.VISIBLE);
        mark.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                .setInterpolator(new OvershootInterpolator()).setDuration(250).start();
    }
}
