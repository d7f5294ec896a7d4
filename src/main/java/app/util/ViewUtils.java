package app.util;

import android.view.View;

/**
 * View helpers of the menu screen: visibility and bottom padding.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /** Sets the bottom padding, keeping the other three sides. */
    public static void setBottomSpacing(View view, int bottom) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }
}
