/*
 * Turns a code block node into a text view of its raw text inside a horizontal scroll view, so
 * long lines scroll sideways instead of wrapping.
 */
package app.markdown.view;

import android.widget.HorizontalScrollView;
import android.widget.TextView;

import nl.welmerix.nipobase.R;

import render.NodeRenderContext;
import render.NodeRenderer;

import node.Node;

import block.CodeBlockNode;

public final class CodeBlockRenderer implements NodeRenderer {
    public RendererContext context;

    @Override
    public final Object render(Node node, NodeRenderContext renderContext) {
        CodeBlockNode codeBlockNode = (CodeBlockNode) node;
        // code block text style attribute
        TextView textView = new TextView(context, null, R.attr.markdownCodeStyle);
        // With horizontal scrolling on, each line keeps its full width instead of wrapping to the
        // scroll view, so the scroll view has something to move across.
        textView.setHorizontallyScrolling(true);
        // The node text is set as it is and not passed through renderText, so inline markdown
        // inside the block stays literal.
        textView.setText(codeBlockNode.text);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.addView(textView);
        return horizontalScrollView;
    }
}
