/*
 * A framed option button with a text label and a check mark that can be shown or hidden. The
 * constructor inflates the layout into this frame and takes the label from the first attribute of
 * Styleables.CheckMarkButton. It also adds the theme's selectable-item drawable as the foreground.
 * showCheckMark and hideCheckMark each change the mark and the background together, so through
 * these calls a visible mark goes with the active background and a hidden one with the default
 * background.
 */
package nl.welmerix.nipobase.generic.views;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import nl.welmerix.nipobase.R;
import nl.welmerix.nipobase.databinding.ViewCheckMarkButtonBinding;

public final class CheckMarkButton extends FrameLayout {
    public final ViewCheckMarkButtonBinding binding;
    public CheckMarkButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        ViewCheckMarkButtonBinding viewCheckMarkButtonBinding = ViewCheckMarkButtonBinding.inflate(LayoutInflater.from(context), this);
        this.binding = viewCheckMarkButtonBinding;
        setBackground(ContextCompat.getDrawable(context, R.drawable.check_button_background));
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, Styleables.CheckMarkButton, 0, 0);
        // Index 0 is the first entry of Styleables.CheckMarkButton; when it is not set, getText
        // gives null and the label shows empty.
        viewCheckMarkButtonBinding.textView.setText(typedArray.getText(0));
        typedArray.recycle();
        setForeground(context);
    }

    /**
     * This private overload resolves selectableItemBackground through the theme, then passes the
     * drawable on to View.setForeground.
     */
    private void setForeground(Context context) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true the theme reference is followed, so typedValue.resourceId names
        // the drawable itself.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        setForeground(ContextCompat.getDrawable(context, typedValue.resourceId));
    }

    public final void hideCheckMark() {
        ImageView imageView = this.binding.imageView;
        Intrinsics.checkNotNullExpressionValue(imageView, "checkmark");
        // INVISIBLE, not GONE, so the mark keeps its space and the layout does not shift when it
        // reappears.
        imageView.setVisibility(View.INVISIBLE);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.check_button_background));
    }

    /** Clears the mark: the research invite calls it on the option not chosen. */
    public final void check() {
        hideCheckMark();
    }

    /**
     * Reverses hideCheckMark: the mark is brought in through CheckMarkAnimator and the background
     * switches to the active drawable.
     */
    public final void showCheckMark() {
        ImageView imageView = this.binding.imageView;
        Intrinsics.checkNotNullExpressionValue(imageView, "checkmark");
        CheckMarkAnimator.animateIn(imageView);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.check_button_background_active));
    }
}
