// Part of the stand-in for the markdown library the renderers were written for (not served):
// turns inline markdown into styled text (the library's InlineConverter).
package render;

import app.model.Token;

public interface NodeRenderContext<T> {
    T renderText(Token token);
}
