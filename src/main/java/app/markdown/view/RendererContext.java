/*
 * A context wrapper that adds nothing to its base; every renderer shown holds one to build its
 * views.
 */
package app.markdown.view;

import android.content.Context;
import android.content.ContextWrapper;

public final class RendererContext extends ContextWrapper {
    public RendererContext(Context base) {
        super(base);
    }
}
