/*
 * A full-size panel for the offline state that holds two optional callbacks, onBack and onRetry,
 * set through the setters. The constructor inflates the layout attached to this frame. It then
 * hands this view to BackClickListener on the image and to ActionClickListener on the button.
 */
package nl.welmerix.nipobase.generic.views;

import kotlin.jvm.functions.Function0;

import app.menu.ActionClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import nl.welmerix.nipobase.databinding.ViewNoInternetBinding;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class NoInternetView extends FrameLayout {

    public static final int STABILITY = 0;
    public Function0<Unit> onBack;
    public Function0<Unit> onRetry;

    public NoInternetView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet,0);
        Intrinsics.checkNotNullParameter(context, "context");
        ViewNoInternetBinding binding = ViewNoInternetBinding.inflate(LayoutInflater.from(context), this, true);

        // Clickable, so taps on the panel are consumed instead of reaching views behind it.
        setClickable(true);
        binding.imageView.setOnClickListener(new BackClickListener(this, 2));
        binding.button.setOnClickListener(new ActionClickListener(this, 1));

    }

    public final Function0<Unit> getOnBack() {
        return onBack;
    }

    public final Function0<Unit> getOnRetry() {
        return onRetry;
    }

    public final void setOnBack(Function0<Unit> onBack) {
        this.onBack = onBack;
    }

    public final void setOnRetry(Function0<Unit> onRetry) {
        this.onRetry = onRetry;
    }
}
