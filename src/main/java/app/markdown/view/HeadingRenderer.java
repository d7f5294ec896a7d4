/*
 * Renders a heading node as a text view styled by one of the six heading attributes, picked by the
 * node's level, with the content passed through the render context.
 */
package app.markdown.view;

import android.widget.TextView;

import nl.welmerix.nipobase.R;

import render.NodeRenderContext;
import render.NodeRenderer;

import node.Node;

import block.HeadingNode;

public final class HeadingRenderer implements NodeRenderer {
    // text style attributes for heading levels 1 to 6
    public static final int[] headingStyles = {R.attr.markdownHeading1Style, R.attr.markdownHeading2Style, R.attr.markdownHeading3Style, R.attr.markdownHeading4Style, R.attr.markdownHeading5Style, R.attr.markdownHeading6Style};
    public final RendererContext context;

    public HeadingRenderer(RendererContext rendererContext) {
        this.context = rendererContext;
    }

    @Override
    public final Object render(Node node, NodeRenderContext renderContext) {
        HeadingNode headingNode = (HeadingNode) node;
        // Level is 1-based: level 1 reads index 0 and level 6 reads index 5, while a level outside
        // 1 to 6 throws ArrayIndexOutOfBoundsException.
        int style = headingStyles[headingNode.level - 1];
        RendererContext rendererContext = this.context;
        TextView textView = new TextView(rendererContext, null, style);
        // The heading content goes through the render context, unlike code block text, which is
        // set raw.
        textView.setText((CharSequence) renderContext.renderText(headingNode.content));
        return textView;
    }
}
