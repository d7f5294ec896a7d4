/*
 * View that draws a filled bar from the left edge whose width is progress times the canvas width.
 * The paint is built lazily on the first draw. setProgress stores the new value and invalidates,
 * so the next onDraw redraws the bar.
 */
package nl.welmerix.nipobase.presentation.survey.view;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import paint.ProgressPaintProvider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class SimpleProgressView extends View {
    public static final int DEFAULT_VALUE = 0;
    public final Lazy progressPaint;
    public float progress;

    public SimpleProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        ProgressPaintProvider paintProvider = new ProgressPaintProvider(context);
        this.progressPaint = LazyKt.lazy(paintProvider);
    }

    private final Paint getProgressPaint() {
        return (Paint) this.progressPaint.getValue();
    }

    public final float getProgress() {
        return this.progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        float height = canvas.getHeight();
        // progress acts as a fraction of width: 0.5 on a 200-pixel canvas fills x 0 to 100. Values
        // outside 0 to 1 are not clamped here.
        canvas.drawRect(0.0f, 0.0f, this.progress * canvas.getWidth(), height, getProgressPaint());
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
