/*
 * A blocking overlay of a translucent backdrop and a progress bar that enters and leaves with
 * short alpha and scale animations. show(false) makes the frame visible and posts
 * showContentRunnable. hide either removes the frame at once, when shownAt is null, or animates it
 * out once it has been up for 500 ms. The flags showContentScheduled and animateOutScheduled keep
 * each delayed runnable from being posted twice. show and hide each remove the other's pending
 * runnable, so a late step cannot undo the newer request.
 */
package nl.welmerix.nipobase.generic.views;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;


import nl.welmerix.nipobase.databinding.ViewLoadingBinding;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingView extends FrameLayout {
    public static final int STABILITY = 0;
    public final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    public final ViewLoadingBinding binding;
    public final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Posted by show(false) after 250 ms; showContentScheduled is set when it is posted and
     * cleared by hide.
     */
    public final HideRunnable showContentRunnable = new HideRunnable(this);
    public boolean showContentScheduled;
    public boolean loading;
    public Function0<Unit> onHidden;
    /**
     * Milliseconds from System.currentTimeMillis, checked by hide; while null, hide skips the exit
     * animation entirely.
     */
    public Long shownAt;
    /**
     * Posted by hide when the loader has been up for less than 500 ms; animateOutScheduled marks
     * it as pending, and show removes it and clears the flag.
     */
    public final ShowHideRunnable animateOutRunnable = new ShowHideRunnable(1, this);
    public boolean animateOutScheduled;

    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet,  0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.binding = ViewLoadingBinding.inflate(LayoutInflater.from(context), this);
        // GONE at runtime, but left visible in the layout editor so it can be previewed.
        if (!isInEditMode()) {
            setVisibility(GONE);
        }
        // Being clickable makes the overlay consume touches, so views underneath cannot be tapped
        // while it shows.
        setClickable(true);
    }

    public final void hide(Function0<Unit> onHidden) {
        this.loading = true;
        this.onHidden = onHidden;
        // Drops a pending showContentRunnable from show(false) so it cannot run after hiding has begun.
        removeCallbacks(this.showContentRunnable);
        this.showContentScheduled = false;
        Long l = this.shownAt;
        if (l != null) {
            long longValue = l.longValue();
            // Example: shown 700 ms ago, elapsed is 700 and the exit animation starts at once.
            long elapsed = System.currentTimeMillis() - longValue;
            // Keep the loader on screen for at least 500 ms before animating it out
            if (elapsed >= 500) {
                animateOut();
            } else if (!this.animateOutScheduled) {
                // Example: shown 200 ms ago, so animateOutRunnable is posted for the remaining 300 ms.
                // The flag keeps repeated calls from posting it twice.
                postDelayed(this.animateOutRunnable, 500 - elapsed);
                this.animateOutScheduled = true;
            }
        } else {
            // With no shownAt there is nothing to wait for, so the frame goes straight to GONE and
            // onHidden runs synchronously.
            setVisibility( GONE);
            if (onHidden != null) {
                onHidden.invoke();
            }
        }
    }

    /**
     * Mirrors the animated showContent: the backdrop fades to 0 while the progress bar fades and
     * shrinks to 0.2 scale, both in 250 ms. Only the progress bar's animation carries
     * AnimationEndRunnable, so that runnable runs once rather than once per view.
     */
    public final void animateOut() {
        this.binding.loadingView.animate()
                .alpha(0.0f)
                .setDuration(250)
                .start();
        this.binding.progressBar.animate()
                .alpha(0.0f)
                .scaleX(0.2f)
                .scaleY(0.2f)
                .setInterpolator(this.decelerateInterpolator)
                .setDuration(250)
                .withEndAction(new AnimationEndRunnable(3, this))
                .start();
    }

    /**
     * Called on attach and detach, so no posted step or animation from an earlier window runs on
     * this view.
     */
    public final void cancelAnimations() {
        removeCallbacks(this.animateOutRunnable);
        removeCallbacks(this.showContentRunnable);
        this.binding.progressBar.animate().cancel();
        this.binding.loadingView.animate().cancel();
    }

    /**
     * With immediately set, content jumps straight to its final state. Otherwise shownAt is cleared
     * and showContentRunnable is posted once, after 250 ms.
     */
    public final void show(boolean immediately) {
        removeCallbacks(this.animateOutRunnable);
        this.animateOutScheduled = false;
        if (immediately) {
            setVisibility(VISIBLE);
            showContent(true);
            return;
        }
        this.shownAt = null;
        this.loading = false;
        setVisibility(VISIBLE);
        if (!this.showContentScheduled) {
            postDelayed(this.showContentRunnable, 250);
            this.showContentScheduled = true;
        }
    }

    /**
     * Both branches end in the same state: backdrop at 0.25 alpha and progress bar at full alpha
     * and scale. The animated branch first resets to the hidden state (alpha 0, scale 0.2) so the
     * animation always starts from there.
     */
    public final void showContent(boolean withoutAnimation) {
        if (withoutAnimation) {
            View view = this.binding.loadingView;
            view.setAlpha(0.25f);
            view.setVisibility(VISIBLE);
            View view2 = this.binding.progressBar;
            view2.setAlpha(1.0f);
            view2.setScaleX(1.0f);
            view2.setScaleY(1.0f);
            view2.setVisibility(VISIBLE);
            return;
        }
        View view3 = this.binding.loadingView;
        view3.setAlpha(0.0f);
        view3.setVisibility(VISIBLE);
        view3.animate()
                .alpha(0.25f)
                .setDuration(250)
                .start();
        View view4 = this.binding.progressBar;
        view4.setAlpha(0.0f);
        view4.setScaleX(0.2f);
        view4.setScaleY(0.2f);
        view4.setVisibility(VISIBLE);
        // The AccelerateInterpolator on the way in pairs with the DecelerateInterpolator that
        // animateOut uses on the way out.
        view4.animate().scaleX(1.0f).scaleY(1.0f)
                .setInterpolator(this.accelerateInterpolator)
                .alpha(1.0f)
                .setDuration(250)
                .start();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        cancelAnimations();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
    }
}
