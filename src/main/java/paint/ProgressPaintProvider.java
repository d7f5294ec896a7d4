package paint;

import android.content.Context;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function0;
import nl.welmerix.nipobase.R;

/** Makes the fill paint of the survey's progress bar, in the accent colour. */
public final class ProgressPaintProvider implements Function0<Paint> {
    public final Context context;

    public ProgressPaintProvider(Context context) {
        this.context = context;
    }

    @Override
    public Paint invoke() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        return paint;
    }
}
